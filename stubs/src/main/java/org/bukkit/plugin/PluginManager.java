// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface PluginManager {
    Plugin getPlugin(String name);
    Plugin[] getPlugins();
    boolean isPluginEnabled(String name);
    void registerEvents(Listener listener, Plugin plugin);
    void callEvent(Event event);
}
