// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.*;

/** Item meta: name, lore and enchantments; subclasses for leather colour and fireworks. */
public class StandInItemMeta implements ItemMeta {
    private String name;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /**
     * Only leather items and fireworks get a meta subtype here; books, skulls, potions, maps and
     * the like get plain meta, unlike Bukkit's item factory, which gives each its own meta
     * interface.
     */
    public static StandInItemMeta forType(Material type) {
        if (type.name().startsWith("LEATHER_")) return new Leather();
        if (type == Material.FIREWORK) return new Firework();
        return new StandInItemMeta();
    }

    @Override public boolean hasDisplayName() { return name != null; }
    @Override public String getDisplayName() { return name; }
    @Override public void setDisplayName(String n) { name = n; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> l) { lore = l == null ? null : new ArrayList<>(l); }
    @Override public boolean hasEnchants() { return !enchants.isEmpty(); }
    @Override public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    @Override public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < 1 || level > e.getMaxLevel())) return false;
        return !Objects.equals(enchants.put(e, level), level);
    }


    /** True when nothing is set, so the item counts as having no meta. */
    public boolean isEmpty() { return name == null && !hasLore() && enchants.isEmpty(); }

    @Override public StandInItemMeta clone() {
        try {
            StandInItemMeta m = (StandInItemMeta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            m.enchants = new LinkedHashMap<>(enchants);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        if (name != null) m.put("display-name", name);
        if (hasLore()) m.put("lore", new ArrayList<>(lore));
        if (!enchants.isEmpty()) {
            Map<String, Object> en = new LinkedHashMap<>();
            enchants.forEach((e, l) -> en.put(e.getName(), l));
            m.put("enchants", en);
        }
        return m;
    }

    public void deserialize(Map<?, ?> m) {
        if (m.get("display-name") != null) name = String.valueOf(m.get("display-name"));
        if (m.get("lore") instanceof List<?> l) { lore = new ArrayList<>(); for (Object o : l) lore.add(String.valueOf(o)); }
        if (m.get("enchants") instanceof Map<?, ?> en) en.forEach((k, v) -> {
            Enchantment e = Enchantment.getByName(String.valueOf(k));
            if (e != null && v instanceof Number n) enchants.put(e, n.intValue());
        });
    }

    @Override public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && serialize().equals(((StandInItemMeta) o).serialize());
    }
    @Override public int hashCode() { return serialize().hashCode(); }
    @Override public String toString() { return getClass().getSimpleName() + serialize(); }

    public static class Leather extends StandInItemMeta implements LeatherArmorMeta {
        public static final Color DEFAULT = Color.fromRGB(0xA06540);
        private Color color;

        @Override public Color getColor() { return color == null ? DEFAULT : color; }
        @Override public void setColor(Color c) { color = c; }
        @Override public boolean isEmpty() { return super.isEmpty() && color == null; }
        @Override public Leather clone() { return (Leather) super.clone(); }
        @Override public Map<String, Object> serialize() {
            Map<String, Object> m = super.serialize();
            if (color != null) m.put("color", color.asRGB());
            return m;
        }
        @Override public void deserialize(Map<?, ?> m) {
            super.deserialize(m);
            if (m.get("color") instanceof Number n) color = Color.fromRGB(n.intValue());
        }
    }

    public static class Firework extends StandInItemMeta implements FireworkMeta {
        private List<FireworkEffect> effects = new ArrayList<>();
        private int power;

        /**
         * A null effect throws NullPointerException here, unlike Bukkit, which rejects it with
         * IllegalArgumentException.
         */
        @Override public void addEffect(FireworkEffect e) { effects.add(Objects.requireNonNull(e)); }
        @Override public List<FireworkEffect> getEffects() { return List.copyOf(effects); }
        @Override public int getPower() { return power; }
        @Override public void setPower(int p) {
            // 128 is accepted here, while Bukkit's setPower only accepts 0 to 127.
            if (p < 0 || p > 128) throw new IllegalArgumentException("Power must be 0-128");
            power = p;
        }
        @Override public boolean isEmpty() { return super.isEmpty() && effects.isEmpty() && power == 0; }
        /**
         * serialize is not overridden in this class, so equals and hashCode ignore the effects and
         * the power: two fireworks that differ only in those count as equal here, unlike Bukkit.
         */
        @Override public Firework clone() {
            Firework f = (Firework) super.clone();
            f.effects = new ArrayList<>(effects);
            return f;
        }
    }
}
