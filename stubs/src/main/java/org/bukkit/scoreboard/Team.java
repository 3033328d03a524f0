// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.scoreboard;

import java.util.Set;
import org.bukkit.OfflinePlayer;

public interface Team {
    String getName();
    String getPrefix();
    void setPrefix(String prefix);
    /** Adds the player, taking it off any other team of the same scoreboard. */
    void addPlayer(OfflinePlayer player);
    boolean removePlayer(OfflinePlayer player);
    boolean hasPlayer(OfflinePlayer player);
    Set<OfflinePlayer> getPlayers();
    int getSize();
}
