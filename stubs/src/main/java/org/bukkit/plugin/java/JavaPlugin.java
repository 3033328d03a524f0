// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;
import standin.StandInPluginManager;

/** Base of plug-in main classes; only the server's loader constructs them. */
public abstract class JavaPlugin implements Plugin {
    private final Server server;
    private final PluginDescriptionFile description;
    private final ClassLoader classLoader;
    private final File dataFolder;
    private final Logger logger;
    private boolean enabled;
    private FileConfiguration newConfig;

    protected JavaPlugin() {
        StandInPluginManager.Loading l = StandInPluginManager.LOADING.get();
        if (l == null) throw new IllegalStateException("A JavaPlugin can only be made by the server's plug-in loader");
        server = l.server();
        description = l.description();
        classLoader = l.classLoader();
        dataFolder = new File("plugins", description.getName());
        logger = StandInPluginManager.logger(description.getName());
    }

    @Override public final String getName() { return description.getName(); }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final Server getServer() { return server; }
    @Override public Logger getLogger() { return logger; }
    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final boolean isEnabled() { return enabled; }

    /** Called by the server when it enables or disables the plug-in. */
    public final void setEnabled(boolean on) {
        // This method is public here, but protected final in Bukkit.
        if (on == enabled) return;
        enabled = on;
        if (on) onEnable();
        else onDisable();
    }

    @Override public void onLoad() {}
    @Override public void onEnable() {}
    @Override public void onDisable() {}

    @Override public FileConfiguration getConfig() {
        if (newConfig == null) reloadConfig();
        return newConfig;
    }

    /** Reads plugins/NAME/config.yml over the defaults of the jar's config.yml. */
    @Override public void reloadConfig() {
        YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream in = getResource("config.yml");
        if (in != null) c.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
        newConfig = c;
    }

    @Override public InputStream getResource(String path) {
        URL url = classLoader instanceof URLClassLoader u ? u.findResource(path) : classLoader.getResource(path);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a resource of the plug-in to plugins/NAME/path. */
    @Override public void saveResource(String path, boolean replace) {
        // A null path throws NullPointerException here, while Bukkit rejects a null or empty path
        // with IllegalArgumentException.
        path = path.replace('\\', '/');
        InputStream in = getResource(path);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        File out = new File(dataFolder, path);
        try (in) {
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because it already exists.");
                return;
            }
            out.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    protected final ClassLoader getClassLoader() { return classLoader; }

    @Override public String toString() { return description.getFullName(); }
}
