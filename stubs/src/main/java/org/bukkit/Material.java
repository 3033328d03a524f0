// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

import java.util.*;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), BEDROCK(7), SAND(12), GLASS(20),
    PISTON_BASE(33), PISTON_EXTENSION(34), WOOL(35), GOLD_BLOCK(41), BRICK(45), MOB_SPAWNER(52), CHEST(54),
    SIGN_POST(63), WALL_SIGN(68), BEACON(138), ANVIL(145),
    BOW(261, 1), ARROW(262), COAL(263), DIAMOND(264), GOLD_INGOT(266), IRON_SWORD(267, 1), WOOD_SWORD(268, 1),
    STONE_SWORD(272, 1), DIAMOND_SWORD(276, 1), GOLD_SWORD(283, 1),
    LEATHER_HELMET(298, 1), LEATHER_CHESTPLATE(299, 1), LEATHER_LEGGINGS(300, 1), LEATHER_BOOTS(301, 1),
    IRON_CHESTPLATE(307, 1), GOLD_HELMET(314, 1), GOLD_CHESTPLATE(315, 1), GOLD_LEGGINGS(316, 1), GOLD_BOOTS(317, 1),
    SIGN(323, 16), SNOW_BALL(332, 16), BOOK(340), EGG(344, 16), BED(355, 1), ROTTEN_FLESH(367), BLAZE_ROD(369),
    GOLD_NUGGET(371), POTION(373, 1), EXP_BOTTLE(384), SKULL_ITEM(397), NETHER_STAR(399), FIREWORK(401);

    private static final Map<Integer, Material> BY_ID = new HashMap<>();
    static { for (Material m : values()) BY_ID.put(m.id, m); }

    private final int id, maxStack;

    Material(int id) { this(id, 64); }
    Material(int id, int maxStack) { this.id = id; this.maxStack = maxStack; }

    /** Legacy numeric id. */
    public int getId() { return id; }
    public int getMaxStackSize() { return maxStack; }

    public static Material getMaterial(int id) { return BY_ID.get(id); }

    /**
     * A null name gives null here; Bukkit's matchMaterial throws on null instead.
     */
    public static Material matchMaterial(String name) {
        if (name == null) return null;
        try { return valueOf(name.trim().toUpperCase().replace(' ', '_')); } catch (IllegalArgumentException e) { return null; }
    }
}
