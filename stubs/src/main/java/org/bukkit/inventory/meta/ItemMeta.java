// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.inventory.meta;

import java.util.*;
import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    boolean hasEnchants();
    Map<Enchantment, Integer> getEnchants();
    boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction);
    ItemMeta clone();
}
