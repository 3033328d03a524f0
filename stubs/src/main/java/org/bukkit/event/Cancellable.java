// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
