// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), PLAYER(36);
    private final int size;
    InventoryType(int size) { this.size = size; }
    public int getDefaultSize() { return size; }
}
