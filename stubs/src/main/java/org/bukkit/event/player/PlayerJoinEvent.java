// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    private String joinMessage;
    public PlayerJoinEvent(Player player, String joinMessage) { super(player); this.joinMessage = joinMessage; }
    public PlayerJoinEvent(Player player) { this(player, null); }
    public String getJoinMessage() { return joinMessage; }
    public void setJoinMessage(String m) { joinMessage = m; }
}
