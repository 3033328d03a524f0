/*
 * Keeps soulbound items with their owner: dropping one is cancelled, and on death each one is
 * taken out of the drop list. Both handlers run at HIGHEST priority and share the lore check at
 * the end.
 */
package net.cyravel.goldrush.listeners;

import java.util.ArrayList;
import java.util.List;

import net.cyravel.goldrush.GoldRush;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class SoulboundListener implements Listener {

	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin("GoldRush");

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		if (isSoulbound(e.getItemDrop().getItemStack())) {
			e.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDeath(PlayerDeathEvent e) {
		// Collected first, then removed, so the drop list is not changed while it is read.
		List<ItemStack> soulbound = new ArrayList<ItemStack>();
		for (ItemStack dropped : e.getDrops()) {
			if (isSoulbound(dropped)) {
				soulbound.add(dropped);
			}
		}
		for (ItemStack stack : soulbound) {
			// List.remove takes out the first equal stack, and each soulbound stack was collected
			// once, so two equal soulbound stacks are both removed.
			e.getDrops().remove(stack);
		}
	}

	// Kit items and map-builder tools carry the lore line "§6Soulbound".
	private boolean isSoulbound(ItemStack item) {
		// A null item, or one without meta or lore, is never soulbound, and the lore must hold the
		// exact line.
		return item != null && item.hasItemMeta() && item.getItemMeta().getLore() != null && item.getItemMeta().getLore().contains("§6Soulbound");
	}
}
