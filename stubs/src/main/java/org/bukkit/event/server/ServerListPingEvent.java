// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerListPingEvent extends Event {
    private String motd;
    private final int numPlayers;
    private int maxPlayers;
    public ServerListPingEvent(String motd, int numPlayers, int maxPlayers) { this.motd = motd; this.numPlayers = numPlayers; this.maxPlayers = maxPlayers; }
    public String getMotd() { return motd; }
    public void setMotd(String m) { motd = m; }
    public int getNumPlayers() { return numPlayers; }
    public int getMaxPlayers() { return maxPlayers; }
}
