// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
    Scoreboard getNewScoreboard();
}
