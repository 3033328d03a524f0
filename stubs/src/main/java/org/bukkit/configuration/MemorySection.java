// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.configuration;

import java.util.*;
import org.bukkit.inventory.ItemStack;

/** A section of a configuration tree: keys in insertion order, paths split on '.'. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String path;
    /** Only used on a root: consulted for missing keys. */
    private ConfigurationSection defaults;

    protected MemorySection() { root = this; path = ""; }
    private MemorySection(MemorySection root, String path) { this.root = root; this.path = path; }

    public void setDefaults(ConfigurationSection d) { root.defaults = d; }
    public ConfigurationSection getDefaults() { return root.defaults; }

    private String full(String p) { return path.isEmpty() ? p : path + "." + p; }

    private Object local(String p) {
        String[] keys = p.split("\\.", -1);
        MemorySection s = this;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(s.map.get(keys[i]) instanceof MemorySection next)) return null;
            s = next;
        }
        return s.map.get(keys[keys.length - 1]);
    }

    /** Keys set here, then those only in the defaults. */
    @Override public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>(getValues(deep).keySet());
        // This stub always adds the defaults' keys; Bukkit adds them only when the root's
        // copyDefaults option is on.
        ConfigurationSection d = root.defaults == null ? null : root.defaults.getConfigurationSection(path);
        if (d != null) keys.addAll(d.getKeys(deep));
        return keys;
    }

    /** The values set here (without defaults); deep also lists those of subsections by relative path. */
    @Override public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> {
            out.put(k, v);
            if (deep && v instanceof MemorySection s) s.getValues(true).forEach((dk, dv) -> out.put(k + "." + dk, dv));
        });
        return out;
    }

    @Override public boolean contains(String p) { return get(p) != null; }
    @Override public boolean isSet(String p) { return local(p) != null; }
    @Override public Object get(String p) { return get(p, null); }

    @Override public Object get(String p, Object def) {
        if (p.isEmpty()) return this;
        Object v = local(p);
        // This stub looks in the defaults even when the caller passes def; Bukkit's get with an
        // explicit default ignores the defaults section.
        if (v == null && root.defaults != null) v = root.defaults.get(full(p));
        return v == null ? def : v;
    }

    /** null removes the key and its subsection; a Map becomes a section; an ItemStack[] is kept as a List. */
    @Override public void set(String p, Object value) {
        String[] keys = p.split("\\.", -1);
        MemorySection s = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object o = s.map.get(keys[i]);
            if (!(o instanceof MemorySection)) {
                if (value == null) return;
                s.map.put(keys[i], o = new MemorySection(root, s.full(keys[i])));
            }
            s = (MemorySection) o;
        }
        String last = keys[keys.length - 1];
        if (value == null) s.map.remove(last);
        else if (value instanceof ItemStack[] items) s.map.put(last, new ArrayList<>(Arrays.asList(items)));
        else if (value instanceof Map<?, ?> m) {
            MemorySection sec = new MemorySection(root, s.full(last));
            m.forEach((k, v) -> sec.set(String.valueOf(k), v));
            s.map.put(last, sec);
        } else s.map.put(last, value);
    }

    @Override public ConfigurationSection createSection(String p) {
        set(p, Map.of());
        return (ConfigurationSection) local(p);
    }

    @Override public ConfigurationSection getConfigurationSection(String p) { return get(p) instanceof ConfigurationSection s ? s : null; }
    @Override public String getString(String p) { return getString(p, null); }

    @Override public String getString(String p, String def) {
        Object v = get(p);
        return v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character ? String.valueOf(v) : def;
    }

    private Number number(String p) {
        Object v = get(p);
        // Bukkit's getInt and getDouble accept only Number values, but this stub also parses
        // strings: "2.9" gives 2 from getInt and 2.9 from getDouble.
        if (v instanceof String s) try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return null; }
        return v instanceof Number n ? n : null;
    }

    @Override public int getInt(String p) { return getInt(p, 0); }
    @Override public int getInt(String p, int def) { Number n = number(p); return n == null ? def : n.intValue(); }
    @Override public long getLong(String p) { Number n = number(p); return n == null ? 0 : n.longValue(); }
    @Override public double getDouble(String p) { return getDouble(p, 0.0); }
    @Override public double getDouble(String p, double def) { Number n = number(p); return n == null ? def : n.doubleValue(); }
    @Override public boolean getBoolean(String p) { return getBoolean(p, false); }
    @Override public boolean getBoolean(String p, boolean def) { return get(p) instanceof Boolean b ? b : def; }
    @Override public List<?> getList(String p) { return get(p) instanceof List<?> l ? l : null; }

    /** Never null: a new list, elements turned into strings. */
    @Override public List<String> getStringList(String p) {
        List<String> out = new ArrayList<>();
        // Bukkit keeps only strings and primitive wrappers, but this stub turns every non-null
        // element into a string.
        if (get(p) instanceof List<?> l) for (Object o : l) if (o != null) out.add(String.valueOf(o));
        return out;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[path='" + path + "', " + map + "]"; }
}
