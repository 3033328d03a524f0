// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    void setOp(boolean op);
    String getDisplayName();
    int getFoodLevel();
    void setFoodLevel(int level);
    float getExp();
    void setExp(float exp);
    int getLevel();
    void setLevel(int level);
    boolean getAllowFlight();
    void setAllowFlight(boolean allow);
    boolean isFlying();
    void setFlying(boolean flying);
    boolean isSneaking();
    void setSneaking(boolean sneaking);
    void updateInventory();
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard);
    void playSound(Location location, Sound sound, float volume, float pitch);
}
