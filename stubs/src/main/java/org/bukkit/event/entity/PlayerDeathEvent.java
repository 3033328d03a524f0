// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** The drops list is live: the items left in it are dropped. */
public class PlayerDeathEvent extends EntityEvent {
    private final List<ItemStack> drops;
    private String deathMessage;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, String deathMessage) { super(player); this.drops = drops; this.deathMessage = deathMessage; }
    public PlayerDeathEvent(Player player, List<ItemStack> drops) { this(player, drops, player.getName() + " died"); }
    @Override public Player getEntity() { return (Player) entity; }
    public List<ItemStack> getDrops() { return drops; }
    public String getDeathMessage() { return deathMessage; }
    public void setDeathMessage(String m) { deathMessage = m; }
}
