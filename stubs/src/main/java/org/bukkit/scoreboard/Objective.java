// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.scoreboard;

public interface Objective {
    String getName();
    String getCriteria();
    String getDisplayName();
    void setDisplayName(String name);
    DisplaySlot getDisplaySlot();
    void setDisplaySlot(DisplaySlot slot);
    Score getScore(String entry);
}
