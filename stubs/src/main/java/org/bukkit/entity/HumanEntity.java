// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.*;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    String getName();
    @Override PlayerInventory getInventory();
    ItemStack getItemInHand();
    void setItemInHand(ItemStack item);
    GameMode getGameMode();
    void setGameMode(GameMode mode);
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
}
