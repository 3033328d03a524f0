// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {
    private final Item drop;
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    public PlayerDropItemEvent(Player player, Item drop) { super(player); this.drop = drop; }
    public Item getItemDrop() { return drop; }
}
