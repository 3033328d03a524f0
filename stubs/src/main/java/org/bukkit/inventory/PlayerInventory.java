// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.inventory;


public interface PlayerInventory extends Inventory {
    ItemStack getHelmet();
    ItemStack getChestplate();
    ItemStack getLeggings();
    ItemStack getBoots();
    void setHelmet(ItemStack item);
    void setChestplate(ItemStack item);
    void setLeggings(ItemStack item);
    void setBoots(ItemStack item);
    /** Boots, leggings, chestplate, helmet. */
    ItemStack[] getArmorContents();
    void setArmorContents(ItemStack[] items);
    ItemStack getItemInHand();
    void setItemInHand(ItemStack item);
    int getHeldItemSlot();
    void setHeldItemSlot(int slot);
}
