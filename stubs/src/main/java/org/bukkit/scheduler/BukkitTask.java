// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
    void cancel();
}
