package net.cyravel.goldrush.listeners;

import net.cyravel.goldrush.GoldRush;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryListener implements Listener {

	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin("GoldRush");

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInventoryClick(InventoryClickEvent e) {
		// The plug-in's windows are menus: a click acts on an icon but never takes it out.
		if (e.getInventory().getName().startsWith("§6GoldRush: §8")) {
			e.setCancelled(true);
		}
	}
}
