// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

/** A click in the open window; getInventory() is its top inventory, whose slots come first in the raw slot numbers. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final Inventory inventory;
    private final int rawSlot;
    private final ItemStack current;
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    public InventoryClickEvent(HumanEntity who, Inventory top, int rawSlot, ItemStack current) {
        this.who = who; this.inventory = top; this.rawSlot = rawSlot; this.current = current;
    }
    public InventoryClickEvent(HumanEntity who, Inventory top, ItemStack current) { this(who, top, -1, current); }
    public HumanEntity getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
    public int getRawSlot() { return rawSlot; }
    public ItemStack getCurrentItem() { return current; }
}
