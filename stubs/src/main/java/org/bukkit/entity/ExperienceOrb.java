// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
    int getExperience();
    void setExperience(int value);
}
