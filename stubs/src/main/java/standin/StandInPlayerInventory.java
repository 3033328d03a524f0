// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

/** 36 slots (0-8 the hot bar) plus four armour slots: 0 boots, 1 leggings, 2 chestplate, 3 helmet. */
public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    final ItemStack[] armour = new ItemStack[4];
    private int held;

    public StandInPlayerInventory(InventoryHolder owner) { super(owner, 36, "Inventory", InventoryType.PLAYER); }

    @Override public ItemStack getHelmet() { return armour[3]; }
    @Override public ItemStack getChestplate() { return armour[2]; }
    @Override public ItemStack getLeggings() { return armour[1]; }
    @Override public ItemStack getBoots() { return armour[0]; }
    @Override public void setHelmet(ItemStack i) { armour[3] = copy(i); }
    @Override public void setChestplate(ItemStack i) { armour[2] = copy(i); }
    @Override public void setLeggings(ItemStack i) { armour[1] = copy(i); }
    @Override public void setBoots(ItemStack i) { armour[0] = copy(i); }
    @Override public ItemStack[] getArmorContents() { return armour.clone(); }

    @Override public void setArmorContents(ItemStack[] items) {
        if (items.length > 4) throw new IllegalArgumentException("At most 4 armour items");
        for (int i = 0; i < 4; i++) armour[i] = i < items.length ? copy(items[i]) : null;
    }

    @Override public ItemStack getItemInHand() { return slots[held] == null ? new ItemStack(Material.AIR, 0) : slots[held]; }
    @Override public void setItemInHand(ItemStack i) { setItem(held, i); }
    @Override public int getHeldItemSlot() { return held; }

    @Override public void setHeldItemSlot(int s) {
        if (s < 0 || s > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = s;
    }
}
