// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    /**
     * Unlike Bukkit, whose setServer throws once a server is set, this field can be overwritten at
     * any time.
     */
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    /** Sets the running server; a later call replaces an earlier one. */
    public static void setServer(Server s) { server = s; }

    public static Logger getLogger() { return server.getLogger(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static PluginCommand getPluginCommand(String name) { return server.getPluginCommand(name); }
    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static List<World> getWorlds() { return server.getWorlds(); }
    public static World createWorld(WorldCreator c) { return server.createWorld(c); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static boolean dispatchCommand(CommandSender sender, String line) { return server.dispatchCommand(sender, line); }
    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
    public static Inventory createInventory(InventoryHolder h, int size, String title) { return server.createInventory(h, size, title); }
    public static Inventory createInventory(InventoryHolder h, InventoryType type, String title) { return server.createInventory(h, type, title); }
}
