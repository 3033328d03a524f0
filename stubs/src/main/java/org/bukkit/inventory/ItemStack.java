// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInItemMeta;

public class ItemStack implements Cloneable {
    /** Marker key of a serialised item in configuration files. */
    public static final String MARKER = "org.bukkit.inventory.ItemStack";
    private Material type;
    private int amount;
    private short durability;
    private StandInItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount, short durability) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
        this.durability = durability;
    }
    public ItemStack(ItemStack other) {
        this(other.type, other.amount, other.durability);
        meta = other.meta == null ? null : other.meta.clone();
    }

    public Material getType() { return type; }
    public void setType(Material t) {
        type = Objects.requireNonNull(t);
        if (meta != null && meta.getClass() != StandInItemMeta.forType(t).getClass()) {
            StandInItemMeta m = StandInItemMeta.forType(t);
            m.deserialize(meta.serialize());
            meta = m;
        }
    }
    public int getAmount() { return amount; }
    public void setAmount(int a) { amount = a; }
    public short getDurability() { return durability; }
    public void setDurability(short d) { durability = d; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /** A copy of the item's meta (a fresh one when it has none). */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? StandInItemMeta.forType(type) : meta.clone();
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public boolean setItemMeta(ItemMeta m) {
        if (m == null) { meta = null; return true; }
        StandInItemMeta fresh = StandInItemMeta.forType(type);
        if (!fresh.getClass().isInstance(m)) return false;
        meta = (StandInItemMeta) m.clone();
        return true;
    }

    public void addEnchantment(Enchantment e, int level) {
        // Unlike Bukkit, this checks only the level range and not whether the enchantment can go
        // on this item type, so an enchantment Bukkit would refuse for the item is accepted here.
        if (e == null || level < 1 || level > e.getMaxLevel()) throw new IllegalArgumentException("Enchantment level is either too low or too high");
        if (meta == null) meta = StandInItemMeta.forType(type);
        meta.addEnchant(e, level, true);
    }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? new LinkedHashMap<>() : meta.getEnchants(); }

    /** Same type, durability and meta; the amount may differ. */
    public boolean isSimilar(ItemStack o) {
        return o != null && o.type == type && o.durability == durability && Objects.equals(metaMap(), o.metaMap());
    }

    private Map<String, Object> metaMap() { return hasItemMeta() ? meta.serialize() : null; }

    @Override public boolean equals(Object o) { return o instanceof ItemStack i && i.amount == amount && isSimilar(i); }
    @Override public int hashCode() { return Objects.hash(type, amount, durability, metaMap()); }
    @Override public ItemStack clone() { return new ItemStack(this); }
    @Override public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", damage " + durability : "") + (hasItemMeta() ? ", " + meta : "") + "}";
    }

    /** The item as a map for configuration files. */
    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        // Bukkit's serialize leaves the "==" key for the configuration writer to add, but this
        // stub puts it into the map itself.
        m.put("==", MARKER);
        m.put("type", type.name());
        if (durability != 0) m.put("damage", durability);
        if (amount != 1) m.put("amount", amount);
        if (hasItemMeta()) m.put("meta", meta.serialize());
        return m;
    }

    /** Reads a map written by serialize; null for an unknown material. */
    public static ItemStack deserialize(Map<String, Object> m) {
        Material t = Material.matchMaterial(String.valueOf(m.get("type")));
        if (t == null) return null;
        ItemStack i = new ItemStack(t, m.get("amount") instanceof Number n ? n.intValue() : 1,
                m.get("damage") instanceof Number d ? d.shortValue() : (short) 0);
        if (m.get("meta") instanceof Map<?, ?> mm) {
            i.meta = StandInItemMeta.forType(t);
            i.meta.deserialize(mm);
        }
        return i;
    }
}
