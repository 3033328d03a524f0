// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

/** A slot array. Stored items are copies of those set; getters return the stored (live) stacks. */
public class StandInInventory implements Inventory {
    protected final ItemStack[] slots;
    private final InventoryHolder holder;
    private final String title;
    private final InventoryType type;

    public StandInInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.slots = new ItemStack[size];
        this.holder = holder;
        this.title = title;
        this.type = type;
    }

    static ItemStack copy(ItemStack i) { return i == null || i.getType() == Material.AIR || i.getAmount() <= 0 ? null : i.clone(); }

    private static ItemStack withAmount(ItemStack i, int n) {
        ItemStack c = i.clone();
        c.setAmount(n);
        return c;
    }

    @Override public int getSize() { return slots.length; }
    @Override public String getName() { return title; }
    @Override public String getTitle() { return title; }
    @Override public InventoryType getType() { return type; }
    @Override public InventoryHolder getHolder() { return holder; }
    @Override public ItemStack getItem(int i) { return slots[i]; }
    @Override public void setItem(int i, ItemStack item) { slots[i] = copy(item); }

    @Override public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int k = 0; k < items.length; k++) {
            // A null element throws NullPointerException here, unlike Bukkit, whose addItem
            // rejects null elements with IllegalArgumentException.
            ItemStack item = Objects.requireNonNull(items[k], "Item cannot be null");
            if (copy(item) == null) continue;
            int rest = item.getAmount(), max = item.getMaxStackSize();
            for (int i = 0; i < slots.length && rest > 0; i++) {
                if (slots[i] != null && slots[i].isSimilar(item) && slots[i].getAmount() < max) {
                    int n = Math.min(rest, max - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + n);
                    rest -= n;
                }
            }
            for (int i = 0; i < slots.length && rest > 0; i++) {
                if (slots[i] == null) {
                    slots[i] = withAmount(item, Math.min(rest, max));
                    rest -= slots[i].getAmount();
                }
            }
            if (rest > 0) left.put(k, withAmount(item, rest));
        }
        return left;
    }

    @Override public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int k = 0; k < items.length; k++) {
            ItemStack item = Objects.requireNonNull(items[k], "Item cannot be null");
            int rest = item.getAmount();
            for (int i = 0; i < slots.length && rest > 0; i++) {
                ItemStack s = slots[i];
                // Only type and durability are compared here, so a stack with a different name,
                // lore or enchantments still matches and is taken; Bukkit's removeItem matches
                // with isSimilar, which also requires equal meta. A null element throws
                // NullPointerException here, not Bukkit's IllegalArgumentException.
                if (s != null && s.getType() == item.getType() && s.getDurability() == item.getDurability()) {
                    int n = Math.min(rest, s.getAmount());
                    rest -= n;
                    if (n == s.getAmount()) slots[i] = null;
                    else s.setAmount(s.getAmount() - n);
                }
            }
            if (rest > 0) left.put(k, withAmount(item, rest));
        }
        return left;
    }

    @Override public boolean contains(Material type) { return !all(type).isEmpty(); }

    @Override public boolean contains(Material type, int amount) {
        int n = 0;
        for (ItemStack i : all(type).values()) n += i.getAmount();
        return n >= amount;
    }

    @Override public HashMap<Integer, ItemStack> all(Material type) {
        HashMap<Integer, ItemStack> m = new HashMap<>();
        for (int i = 0; i < slots.length; i++) if (slots[i] != null && slots[i].getType() == type) m.put(i, slots[i]);
        return m;
    }

    @Override public void clear() { Arrays.fill(slots, null); }
    @Override public ItemStack[] getContents() { return slots.clone(); }

    @Override public void setContents(ItemStack[] items) {
        if (items.length > slots.length) throw new IllegalArgumentException("Too many items for an inventory of size " + slots.length);
        for (int i = 0; i < slots.length; i++) slots[i] = i < items.length ? copy(items[i]) : null;
    }
}
