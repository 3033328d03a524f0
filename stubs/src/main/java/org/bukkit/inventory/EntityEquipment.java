// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.inventory;


public interface EntityEquipment {
    ItemStack getItemInHand();
    void setItemInHand(ItemStack item);
    ItemStack getHelmet();
    ItemStack getChestplate();
    ItemStack getLeggings();
    ItemStack getBoots();
    void setHelmet(ItemStack item);
    void setChestplate(ItemStack item);
    void setLeggings(ItemStack item);
    void setBoots(ItemStack item);
    float getItemInHandDropChance();
    float getHelmetDropChance();
    float getChestplateDropChance();
    float getLeggingsDropChance();
    float getBootsDropChance();
    void setItemInHandDropChance(float chance);
    void setHelmetDropChance(float chance);
    void setChestplateDropChance(float chance);
    void setLeggingsDropChance(float chance);
    void setBootsDropChance(float chance);
}
