// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.enchantments;

import java.util.*;

public final class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
    public static final Enchantment DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL", 5);
    public static final Enchantment DURABILITY = new Enchantment(34, "DURABILITY", 3);

    private final int id, maxLevel;
    private final String name;

    private Enchantment(int id, String name, int maxLevel) {
        this.id = id; this.name = name; this.maxLevel = maxLevel;
        BY_NAME.put(name, this);
    }

    public String getName() { return name; }
    public int getMaxLevel() { return maxLevel; }
    /**
     * Only DAMAGE_ALL and DURABILITY are registered here, so other names give null; Bukkit knows
     * every enchantment.
     */
    public static Enchantment getByName(String name) { return BY_NAME.get(name); }
    @Override public String toString() { return "Enchantment[" + id + ", " + name + "]"; }
}
