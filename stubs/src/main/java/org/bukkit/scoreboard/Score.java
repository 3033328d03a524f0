// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.scoreboard;

public interface Score {
    String getEntry();
    int getScore();
    void setScore(int score);
    Objective getObjective();
}
