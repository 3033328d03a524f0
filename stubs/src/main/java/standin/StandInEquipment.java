// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.*;

/** Equipment of a mob (own slots) or of a player (its inventory's armour and held item). Slot 0-3 armour, 4 hand. */
public class StandInEquipment implements EntityEquipment {
    private final Entity holder;
    private final StandInPlayerInventory inv;
    private final ItemStack[] items = new ItemStack[5];
    private final float[] chances = new float[5];

    public StandInEquipment(Entity holder, StandInPlayerInventory inv) {
        this.holder = holder;
        this.inv = inv;
        java.util.Arrays.fill(chances, inv == null ? 0.085f : 1f);
    }

    private ItemStack get(int k) { return inv == null ? items[k] : k == 4 ? inv.getItem(inv.getHeldItemSlot()) : inv.armour[k]; }

    private void set(int k, ItemStack i) {
        if (inv == null) items[k] = StandInInventory.copy(i);
        else if (k == 4) inv.setItemInHand(i);
        else inv.armour[k] = StandInInventory.copy(i);
    }

    @Override public ItemStack getItemInHand() { return get(4) == null ? new ItemStack(Material.AIR, 0) : get(4); }
    @Override public void setItemInHand(ItemStack i) { set(4, i); }
    @Override public ItemStack getHelmet() { return get(3); }
    @Override public ItemStack getChestplate() { return get(2); }
    @Override public ItemStack getLeggings() { return get(1); }
    @Override public ItemStack getBoots() { return get(0); }
    @Override public void setHelmet(ItemStack i) { set(3, i); }
    @Override public void setChestplate(ItemStack i) { set(2, i); }
    @Override public void setLeggings(ItemStack i) { set(1, i); }
    @Override public void setBoots(ItemStack i) { set(0, i); }
    @Override public float getItemInHandDropChance() { return chances[4]; }
    @Override public float getHelmetDropChance() { return chances[3]; }
    @Override public float getChestplateDropChance() { return chances[2]; }
    @Override public float getLeggingsDropChance() { return chances[1]; }
    @Override public float getBootsDropChance() { return chances[0]; }
    @Override public void setItemInHandDropChance(float c) { chances[4] = c; }
    @Override public void setHelmetDropChance(float c) { chances[3] = c; }
    @Override public void setChestplateDropChance(float c) { chances[2] = c; }
    @Override public void setLeggingsDropChance(float c) { chances[1] = c; }
    @Override public void setBootsDropChance(float c) { chances[0] = c; }
}
