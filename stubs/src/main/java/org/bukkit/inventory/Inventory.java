// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    String getName();
    String getTitle();
    InventoryType getType();
    InventoryHolder getHolder();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    /** Adds the items, filling similar stacks then empty slots; returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    /** Removes the amounts of each item's type and durability; returns what could not be removed. */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
    boolean contains(Material type);
    /** Whether the stacks of this type hold at least amount items in all. */
    boolean contains(Material type, int amount);
    HashMap<Integer, ? extends ItemStack> all(Material type);
    void clear();
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
}
