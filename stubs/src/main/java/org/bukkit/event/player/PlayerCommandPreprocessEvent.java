// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A typed command line, message including the leading "/". */
public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
    private String message;
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    public PlayerCommandPreprocessEvent(Player player, String message) { super(player); this.message = message; }
    public String getMessage() { return message; }
    public void setMessage(String m) { message = m; }
}
