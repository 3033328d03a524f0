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

public interface Server {
    Logger getLogger();
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    PluginCommand getPluginCommand(String name);
    ScoreboardManager getScoreboardManager();
    World getWorld(String name);
    List<World> getWorlds();
    World createWorld(WorldCreator creator);
    boolean unloadWorld(World world, boolean save);
    Player getPlayer(String name);
    Collection<? extends Player> getOnlinePlayers();
    boolean dispatchCommand(CommandSender sender, String commandLine);
    ConsoleCommandSender getConsoleSender();
    Inventory createInventory(InventoryHolder holder, int size, String title);
    Inventory createInventory(InventoryHolder holder, InventoryType type, String title);
}
