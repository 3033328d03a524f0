// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.bukkit.configuration.*;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        o.setWidth(4096);
        // This stub writes no header; Bukkit keeps the header read at load time and writes it back
        // here.
        Object plain = plain(this);
        return ((Map<?, ?>) plain).isEmpty() ? "" : new Yaml(o).dump(plain);
    }

    /** The tree as maps, lists and scalars; item stacks as marked maps. */
    private static Object plain(Object v) {
        if (v instanceof MemorySection s) {
            Map<String, Object> m = new LinkedHashMap<>();
            s.getValues(false).forEach((k, x) -> m.put(k, plain(x)));
            return m;
        }
        if (v instanceof ItemStack i) return plain(i.serialize());
        if (v instanceof ItemStack[] a) return plain(List.of(a));
        if (v instanceof Map<?, ?> map) {
            Map<String, Object> m = new LinkedHashMap<>();
            map.forEach((k, x) -> m.put(String.valueOf(k), plain(x)));
            return m;
        }
        if (v instanceof Iterable<?> it) {
            List<Object> l = new ArrayList<>();
            for (Object x : it) l.add(plain(x));
            return l;
        }
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) return v;
        return v instanceof Enum<?> e ? e.name() : String.valueOf(v);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        if (data != null && !(data instanceof Map)) throw new InvalidConfigurationException("Top level is not a map", null);
        map.clear();
        if (data != null) ((Map<?, ?>) data).forEach((k, v) -> set(String.valueOf(k), read(v)));
    }

    private static Object read(Object v) {
        if (v instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put(String.valueOf(k), read(x)));
            // This stub turns any map with a "==" key into an ItemStack; Bukkit passes it to its
            // serialization registry, which builds the class named by that key.
            return out.containsKey("==") ? ItemStack.deserialize(out) : out;
        }
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object x : l) out.add(read(x));
            return out;
        }
        return v;
    }

    /** Missing or unreadable files give an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        if (file.isFile()) {
            try {
                c.load(file);
            } catch (Exception e) {
                System.err.println("[Server] Cannot load " + file + ": " + e.getMessage());
            }
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(reader);
        } catch (Exception e) {
            System.err.println("[Server] Cannot load configuration: " + e.getMessage());
        }
        return c;
    }
}
