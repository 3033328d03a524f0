// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    private final Entity clicked;
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    public PlayerInteractEntityEvent(Player player, Entity clicked) { super(player); this.clicked = clicked; }
    public Entity getRightClicked() { return clicked; }
}
