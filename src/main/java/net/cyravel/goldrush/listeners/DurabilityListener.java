/*
 * Resets the durability of swords and armor to zero for players whose world is an arena, but only
 * while the config option "unbreakable-items" is true. All three handlers run at HIGHEST priority
 * and make the same checks: first the config flag, then whether the player's world name is in
 * plugin.allArenas. A left click with a wooden, stone, iron or diamond sword resets the held
 * sword. Taking damage of any kind, or damage from another entity, resets a held sword and each
 * worn armor piece.
 */
package net.cyravel.goldrush.listeners;

import net.cyravel.goldrush.GoldRush;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class DurabilityListener implements Listener {

	/**
	 * The plugin is looked up by name when the listener is built, so GoldRush must already be
	 * loaded by then.
	 */
	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin(
			"GoldRush");

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerHit(PlayerInteractEvent event) {
		// The config is read on every event, so turning the option on or off takes effect without
		// registering the listener again.
		if (plugin.getConfig().getBoolean("unbreakable-items")) {
			Player player = event.getPlayer();
			Action action = event.getAction();
			// allArenas is compared against world names, so every player anywhere in a listed
			// world is covered, not just players in a game.
			if (plugin.allArenas.contains(player.getWorld().getName())) {
				// Only left clicks count, as an attack swing; right clicks and non-sword items
				// leave durability alone.
				if ((player.getItemInHand().getType() == Material.WOOD_SWORD
						|| player.getItemInHand().getType() == Material.STONE_SWORD
						|| player.getItemInHand().getType() == Material.IRON_SWORD
						|| player.getItemInHand().getType() == Material.DIAMOND_SWORD)
						&& (action == Action.LEFT_CLICK_AIR
						|| action == Action.LEFT_CLICK_BLOCK)) {
					// A durability of 0 means no damage taken, so the item goes back to full after
					// every swing.
					player.getEquipment().getItemInHand().setDurability((short) 0);
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDamage(EntityDamageEvent event) {
		// The instanceof check comes before the cast, so damage to mobs or other entities is
		// ignored.
		if (event.getEntity() instanceof Player
				&& plugin.getConfig().getBoolean("unbreakable-items")) {
			Player player = (Player) event.getEntity();
			if (plugin.allArenas.contains(player.getWorld().getName())) {
				if (player.getItemInHand().getType() == Material.WOOD_SWORD
						|| player.getItemInHand().getType() == Material.STONE_SWORD
						|| player.getItemInHand().getType() == Material.IRON_SWORD
						|| player.getItemInHand().getType() == Material.DIAMOND_SWORD) {
					player.getInventory().getItemInHand().setDurability((short) 0);
				}
				// Empty armor slots return null, so each slot is checked before it is reset.
				if (player.getEquipment().getHelmet() != null) {
					player.getEquipment().getHelmet().setDurability((short) 0);
				}
				if (player.getEquipment().getChestplate() != null) {
					player.getEquipment().getChestplate().setDurability((short) 0);
				}
				if (player.getEquipment().getLeggings() != null) {
					player.getEquipment().getLeggings().setDurability((short) 0);
				}
				if (player.getEquipment().getBoots() != null) {
					player.getEquipment().getBoots().setDurability((short) 0);
				}
			}
		}
	}

	/**
	 * EntityDamageByEntityEvent is a subclass of EntityDamageEvent, so an entity hit can reach
	 * both handlers. Setting durability to zero twice gives the same result.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDamage(EntityDamageByEntityEvent event) {
		if (event.getEntity() instanceof Player
				&& plugin.getConfig().getBoolean("unbreakable-items")) {
			Player player = (Player) event.getEntity();
			if (plugin.allArenas.contains(player.getWorld().getName())) {
				if (player.getItemInHand().getType() == Material.WOOD_SWORD
						|| player.getItemInHand().getType() == Material.STONE_SWORD
						|| player.getItemInHand().getType() == Material.IRON_SWORD
						|| player.getItemInHand().getType() == Material.DIAMOND_SWORD) {
					player.getInventory().getItemInHand().setDurability((short) 0);
				}
				if (player.getEquipment().getHelmet() != null) {
					player.getEquipment().getHelmet().setDurability((short) 0);
				}
				if (player.getEquipment().getChestplate() != null) {
					player.getEquipment().getChestplate().setDurability((short) 0);
				}
				if (player.getEquipment().getLeggings() != null) {
					player.getEquipment().getLeggings().setDurability((short) 0);
				}
				if (player.getEquipment().getBoots() != null) {
					player.getEquipment().getBoots().setDurability((short) 0);
				}
			}
		}
	}
}
