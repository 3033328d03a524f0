// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
    private Location respawnLocation;
    public PlayerRespawnEvent(Player player, Location respawnLocation) { super(player); this.respawnLocation = respawnLocation; }
    public Location getRespawnLocation() { return respawnLocation; }
    public void setRespawnLocation(Location l) {
        if (l == null || l.getWorld() == null) throw new IllegalArgumentException("Respawn location needs a world");
        respawnLocation = l;
    }
}
