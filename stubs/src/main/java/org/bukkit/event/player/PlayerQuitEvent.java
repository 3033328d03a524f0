// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    private String quitMessage;
    public PlayerQuitEvent(Player player, String quitMessage) { super(player); this.quitMessage = quitMessage; }
    public PlayerQuitEvent(Player player) { this(player, null); }
    public String getQuitMessage() { return quitMessage; }
    public void setQuitMessage(String m) { quitMessage = m; }
}
