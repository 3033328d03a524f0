/*
 * Drives the arena villager shop: buy() right-clicks the villager, checks that the shop window
 * opened and clicks a slot, and amount() totals one material over all inventory stacks. The test
 * shows that a purchase before the game starts changes nothing. It then buys every paid slot
 * during the game and checks effects, enchantments, items, the team teleporter and chat lines.
 * Last it tries too little XP, a teleporter already open, rotten flesh as payment and a click
 * outside the shop icons.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import net.cyravel.goldrush.arenas.Arena;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Villager;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ShopTest extends ServerTest {

	private Villager villager;

	/**
	 * Asserts that the interact event is cancelled and that the shop window is on top before
	 * clicking, so a window that failed to open shows up here rather than as a wrong item count
	 * later.
	 */
	private void buy(StandInPlayer p, int slot) {
		assertTrue(server.callEvent(new PlayerInteractEntityEvent(p, villager)).isCancelled());
		assertEquals("§6GoldRush: §8Shop", p.getOpenTopInventory().getName());
		p.click(slot);
	}

	private int amount(StandInPlayer p, Material m) {
		int n = 0;
		for (ItemStack i : p.getInventory().all(m).values()) {
			n += i.getAmount();
		}
		return n;
	}

	@Test
	void theShopSellsForLevelsAndFleshOnlyDuringTheGame() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		joinAlpha(steve, alex);
		villager = world("alpha").spawn(new Location(world("alpha"), 14.5, 1, 0.5), Villager.class);
		steve.setLevel(53);
		buy(steve, 6);
		assertEquals(53, steve.getLevel());
		assertEquals(0, amount(steve, Material.ARROW));
		startAlpha();
		Arena alpha = alpha();
		assertTrue(alpha.isInGame());
		villager = world("alpha").getEntitiesByClass(Villager.class).iterator().next();
		steve.setLevel(53);
		// Slots 0 to 6 together cost exactly the 53 levels set above, so any level left over, or a
		// refusal, means a price changed.
		for (int slot = 0; slot < 7; slot++) {
			buy(steve, slot);
		}
		assertEquals(0, steve.getLevel());
		assertNull(steve.getOpenTopInventory());
		PotionEffect strength = null, speed = null;
		for (PotionEffect e : steve.getActivePotionEffects()) {
			strength = e.getType() == PotionEffectType.INCREASE_DAMAGE ? e : strength;
			speed = e.getType() == PotionEffectType.SPEED ? e : speed;
		}
		assertEquals(0, strength.getAmplifier());
		assertEquals(1, speed.getAmplifier());
		ItemStack sword = steve.getInventory().all(Material.STONE_SWORD).values().iterator().next();
		assertEquals(1, sword.getEnchantments().get(Enchantment.DAMAGE_ALL));
		assertEquals(3, sword.getEnchantments().get(Enchantment.DURABILITY));
		assertEquals(1, amount(steve, Material.IRON_CHESTPLATE));
		assertEquals(3, amount(steve, Material.POTION));
		assertEquals(3 + 16, amount(steve, Material.ARROW));
		assertTrue(alpha.isBlueDiamondTPOpen());
		assertFalse(alpha.isRedDiamondTPOpen());
		assertTrue(said(alex, "§9Steve §aunlocked the Diamond-Teleporter of team §9Blue"));
		assertTrue(said(steve, "§aYou bought Strength I for 10 XP."));
		buy(steve, 4);
		assertTrue(said(steve, "You don't have enough XP!"));
		assertEquals(1, amount(steve, Material.IRON_CHESTPLATE));
		steve.setLevel(15);
		buy(steve, 3);
		assertTrue(said(steve, "Your team has already unlocked the Diamond-Teleporter!"));
		assertEquals(15, steve.getLevel());
		// With 7 flesh, one purchase in slot 7 turns 5 of it into one level (15 to 16, 7 flesh to
		// 2); the second try with only 2 left is refused.
		steve.getInventory().addItem(new ItemStack(Material.ROTTEN_FLESH, 7));
		buy(steve, 7);
		assertEquals(16, steve.getLevel());
		assertEquals(2, amount(steve, Material.ROTTEN_FLESH));
		buy(steve, 7);
		assertEquals(16, steve.getLevel());
		assertTrue(said(steve, "You don't have enough rotten flesh!"));
		steve.getMessages().clear();
		// Flesh split as 2 + 3 + 3 = 8 still pays: 5 are taken across several stacks, leaving 3
		// and raising the level to 17.
		steve.getInventory().setItem(20, new ItemStack(Material.ROTTEN_FLESH, 3));
		steve.getInventory().setItem(21, new ItemStack(Material.ROTTEN_FLESH, 3));
		buy(steve, 7);
		assertEquals(17, steve.getLevel());
		assertEquals(3, amount(steve, Material.ROTTEN_FLESH));
		assertFalse(said(steve, "You don't have enough rotten flesh!"));
		// Clicks 9 past the slot of an arrow stack, outside the shop icons; level and arrow count
		// must not change.
		buy(steve, 9 + steve.getInventory().all(Material.ARROW).keySet().iterator().next());
		assertEquals(17, steve.getLevel());
		assertEquals(3 + 16, amount(steve, Material.ARROW));
	}
}
