// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Tasks run on the server's ticking thread; a delay of 0 or 1 means the next tick. */
public interface BukkitScheduler {
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
    void cancelTask(int taskId);
}
