// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.scoreboard;

import java.util.Set;
import org.bukkit.OfflinePlayer;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria);
    Objective getObjective(String name);
    Set<Objective> getObjectives();
    Team registerNewTeam(String name);
    Team getTeam(String name);
    Set<Team> getTeams();
    Team getPlayerTeam(OfflinePlayer player);
}
