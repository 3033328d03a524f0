// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.block.Block;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final Block clicked;
    private boolean cancelled;
    /**
     * Bukkit derives cancellation from the use-block and use-item results, with cancelled meaning
     * use of the clicked block is denied; this stub keeps only a plain flag.
     */
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    public PlayerInteractEvent(Player player, Action action, Block clicked) { super(player); this.action = action; this.clicked = clicked; }
    public Action getAction() { return action; }
    public Block getClickedBlock() { return clicked; }
}
