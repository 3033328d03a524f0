// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
    Color getColor();
    void setColor(Color color);
    LeatherArmorMeta clone();
}
