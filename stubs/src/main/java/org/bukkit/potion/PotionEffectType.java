// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.potion;

import java.util.*;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType(2, "SLOW");
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE");
    public static final PotionEffectType HEAL = new PotionEffectType(6, "HEAL");
    public static final PotionEffectType WITHER = new PotionEffectType(20, "WITHER");

    private final int id;
    private final String name;

    private PotionEffectType(int id, String name) { this.id = id; this.name = name; BY_NAME.put(name, this); }

    public String getName() { return name; }
    /**
     * The lookup is case-sensitive and gives null for a null name, while Bukkit lower-cases the
     * name first and rejects null.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name); }
    @Override public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
}
