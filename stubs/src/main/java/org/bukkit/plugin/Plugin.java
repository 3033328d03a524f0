// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.plugin;

import java.io.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();
    PluginDescriptionFile getDescription();
    Server getServer();
    Logger getLogger();
    File getDataFolder();
    FileConfiguration getConfig();
    void reloadConfig();
    void saveResource(String path, boolean replace);
    InputStream getResource(String path);
    boolean isEnabled();
    void onLoad();
    void onEnable();
    void onDisable();
}
