// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** The contents of a plug-in's plugin.yml. */
public final class PluginDescriptionFile {
    private final String name, version, main, description;
    private final Map<String, Map<String, Object>> commands, permissions;

    public PluginDescriptionFile(InputStream in) {
        this((Map<?, ?>) new Yaml(new SafeConstructor(new LoaderOptions())).load(in));
    }

    public PluginDescriptionFile(Map<?, ?> m) {
        // Missing fields throw IllegalArgumentException here, while Bukkit throws its checked
        // InvalidDescriptionException.
        if (m == null || m.get("name") == null || m.get("main") == null || m.get("version") == null)
            throw new IllegalArgumentException("plugin.yml needs name, version and main");
        // Bukkit rejects names with characters other than letters, digits, spaces, underscores,
        // dots and dashes, and turns spaces into underscores; this stub keeps the name exactly as
        // written.
        name = String.valueOf(m.get("name"));
        version = String.valueOf(m.get("version"));
        main = String.valueOf(m.get("main"));
        description = m.get("description") == null ? null : String.valueOf(m.get("description"));
        commands = sections(m.get("commands"));
        permissions = sections(m.get("permissions"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> sections(Object o) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        if (o instanceof Map<?, ?> m) m.forEach((k, v) -> out.put(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>()));
        return out;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
    public Map<String, Map<String, Object>> getPermissions() { return permissions; }
}
