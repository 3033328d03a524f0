// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.inventory;


public interface InventoryView {
    Inventory getTopInventory();
    Inventory getBottomInventory();
}
