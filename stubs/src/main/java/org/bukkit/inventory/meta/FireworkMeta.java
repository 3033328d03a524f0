// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffect(FireworkEffect effect);
    List<FireworkEffect> getEffects();
    int getPower();
    void setPower(int power);
    FireworkMeta clone();
}
