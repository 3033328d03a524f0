// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {
    FireworkMeta getFireworkMeta();
    void setFireworkMeta(FireworkMeta meta);
}
