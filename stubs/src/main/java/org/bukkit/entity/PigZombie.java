// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.entity;

public interface PigZombie extends LivingEntity {
    boolean isBaby();
    void setBaby(boolean baby);
}
