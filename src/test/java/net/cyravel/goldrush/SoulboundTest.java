/*
 * Checks that items carrying the lore line "§6Soulbound" cannot be dropped and are left out of
 * death drops, while plain items behave normally. It also checks that clicks in the plugin's stats
 * and shop windows are cancelled, so icons never move into the player's inventory, while a shop
 * click still completes its purchase.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class SoulboundTest extends ServerTest {

	@Test
	void soulboundItemsAreNeitherDroppedNorLostOnDeath() {
		enable();
		StandInPlayer steve = server.join("Steve");
		ItemStack sword = new ItemStack(Material.WOOD_SWORD);
		ItemMeta meta = sword.getItemMeta();
		meta.setLore(List.of("§6Soulbound"));
		sword.setItemMeta(meta);
		ItemStack coal = new ItemStack(Material.COAL, 3);
		steve.getInventory().addItem(sword, coal);
		assertTrue(steve.drop(sword).isCancelled());
		assertEquals(sword, steve.getInventory().getItem(0));
		// Dropping one coal of three is allowed and leaves 2; on death only those 2 coal drop, not
		// the sword.
		assertFalse(steve.drop(new ItemStack(Material.COAL, 1)).isCancelled());
		assertEquals(2, steve.getInventory().getItem(1).getAmount());
		assertEquals(List.of(new ItemStack(Material.COAL, 2)), steve.kill(null).getDrops());
	}

	@Test
	void iconsStayInThePluginWindowsWhileTheShopStillSells() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		steve.chat("/gr stats show");
		Inventory stats = steve.getOpenTopInventory();
		assertTrue(steve.click(0).isCancelled());
		assertEquals(Material.GOLD_SWORD, stats.getItem(0).getType());
		assertFalse(steve.getInventory().contains(Material.GOLD_SWORD));
		joinAlpha(steve, server.join("Alex"));
		startAlpha();
		server.callEvent(new PlayerInteractEntityEvent(steve, world("alpha").getEntitiesByClass(Villager.class).iterator().next()));
		Inventory shop = steve.getOpenTopInventory();
		assertEquals("§6GoldRush: §8Shop", shop.getTitle());
		// 3 levels buy the 16-arrow stack in slot 6 and bring the level to 0, while the arrow icon
		// stays in the shop.
		steve.setLevel(3);
		assertTrue(steve.click(6).isCancelled());
		assertEquals(Material.ARROW, shop.getItem(6).getType());
		assertEquals(0, steve.getLevel());
		assertTrue(steve.getInventory().all(Material.ARROW).values().stream().anyMatch(i -> i.getAmount() == 16));
	}
}
