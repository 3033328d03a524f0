/*
 * Plays whole alpha games: the countdown, and the start with spawns, kits, shops and a pigman.
 * Deposits at the gold collectors score and can break and repair them. The win brings commands,
 * stats, fireworks and a restart to the main world, and a second game runs on the rolled-back map.
 * The two helpers right-click a collector and print a location as world plus coordinates for
 * compact comparison.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cyravel.goldrush.arenas.Arena;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Firework;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class GameTest extends ServerTest {

	private PlayerInteractEvent deposit(StandInPlayer p, Block collector) {
		return server.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, collector));
	}

	private String at(Location l) {
		return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ();
	}

	@Test
	void theCountdownShowsTheSecondsThenStartsTheGameWithKitsSpawnsShopsAndThePigman() {
		arenas();
		set("arenas.yml", "arenas.alpha.startTime", 10);
		set("config.yml", "pigman-spawn-out-of-cage", true);
		set("config.yml", "pigmen-per-arena", 0);
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		joinAlpha(steve, alex);
		// After six ticks the level shows the seconds left, dropping by one every 20 ticks from 10
		// to 1.
		server.tick(6);
		for (int level = 10; level > 0; level--) {
			assertEquals(level, steve.getLevel());
			server.tick(20);
		}
		List<String> seconds = new ArrayList<>();
		for (String m : steve.getMessages()) {
			if (m.contains("The arena starts in")) {
				// The regex strips colour codes and every non-digit, so each message leaves only
				// its number of seconds.
				seconds.add(m.replaceAll("§.|\\D", ""));
			}
		}
		// The countdown is announced only at 10, 3, 2 and 1 seconds.
		assertEquals("[10, 3, 2, 1]", seconds.toString());
		Arena alpha = alpha();
		assertTrue(alpha.isInGame());
		assertTrue(said(alex, "The arena has started! Collect gold!"));
		assertEquals(0, steve.getLevel());
		// Steve, the first player, spawns at Blue's 10.5 and Alex at Red's -10.5.
		assertEquals("alpha 10.5 1.0 0.5", at(steve.getLocation()));
		assertEquals("alpha -10.5 1.0 0.5", at(alex.getLocation()));
		ItemStack[] kit = { steve.getInventory().getItem(0), steve.getInventory().getItem(1), steve.getInventory().getItem(2), steve.getInventory().getHelmet(),
				steve.getInventory().getChestplate(), steve.getInventory().getLeggings(), steve.getInventory().getBoots() };
		assertEquals("[WOOD_SWORD, BOW, ARROW, LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS]",
				Arrays.stream(kit).map(ItemStack::getType).toList().toString());
		for (ItemStack i : kit) {
			// Every kit piece carries only the soulbound lore line, which SoulboundListener checks
			// to keep it from being dropped.
			assertEquals(List.of("§6Soulbound"), i.getItemMeta().getLore());
		}
		// The third slot holds 3 arrows.
		assertEquals(3, kit[2].getAmount());
		assertEquals(Color.BLUE, ((LeatherArmorMeta) kit[4].getItemMeta()).getColor());
		assertEquals(Color.RED, ((LeatherArmorMeta) alex.getInventory().getBoots().getItemMeta()).getColor());
		server.tick(10);
		assertTrue(steve.hasPotionEffect(PotionEffectType.SPEED));
		List<String> shops = new ArrayList<>();
		for (Villager v : world("alpha").getEntitiesByClass(Villager.class)) {
			shops.add(at(v.getLocation()) + " " + v.getCustomName());
		}
		// One shop villager stands beyond each spawn: four blocks out from Blue's and three from
		// Red's.
		assertEquals("[alpha 14.5 1.0 0.5 §6Shop, alpha -13.5 1.0 0.5 §6Shop]", shops.toString());
		List<String> pigmen = new ArrayList<>();
		for (PigZombie p : world("alpha").getEntitiesByClass(PigZombie.class)) {
			pigmen.add(at(p.getLocation()));
		}
		// The pigman stands at 0.5 8 32.5, two blocks past the spawner point 30.5.
		assertEquals("[alpha 0.5 8.0 32.5]", pigmen.toString());
	}

	@Test
	void depositsScoreBreakAndRepairTheCollectorTheWinEndsTheGameAndASecondGameScoresAgain() {
		arenas();
		// Both collectors are pistons in the saved map, so the rollback after a win brings back a
		// broken one.
		savedMap("12 1 0 PISTON_BASE", "-12 1 0 PISTON_BASE");
		set("config.yml", "gold-to-win", 2);
		set("config.yml", "gold-collector-breaking.chance", 100);
		set("config.yml", "gold-collector-breaking.nuggets-needed-to-repair", 2);
		set("config.yml", "winner-commands", List.of("/gr start %PLAYER%"));
		set("config.yml", "loser-commands", List.of("gr join %PLAYER%"));
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		steve.getInventory().addItem(new ItemStack(Material.DIAMOND, 2));
		joinAlpha(steve, alex);
		startAlpha();
		Arena alpha = alpha();
		Block blue = world("alpha").getBlockAt(12, 1, 0);
		alex.getInventory().addItem(new ItemStack(Material.GOLD_INGOT));
		// Alex, on Red, clicking Blue's collector is cancelled, and he keeps his ingot.
		assertTrue(deposit(alex, blue).isCancelled());
		assertTrue(alex.getInventory().contains(Material.GOLD_INGOT));
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 2), new ItemStack(Material.GOLD_NUGGET, 2));
		deposit(steve, blue);
		assertEquals(1, alpha.getBlueGold());
		assertEquals(1, alpha.getScoreboard().getObjective("GoldRush").getScore("§9Blue:").getScore());
		assertTrue(said(alex, "§9Steve §6brought gold to team §9Blue"));
		// With breaking chance 100, every deposit breaks the collector into bedrock.
		assertEquals(Material.BEDROCK, blue.getType());
		deposit(steve, blue);
		// A broken collector takes no gold.
		assertEquals(1, alpha.getBlueGold());
		assertEquals(Material.BEDROCK, blue.getType());
		deposit(steve, blue);
		// The third click spends the 2 nuggets set by nuggets-needed-to-repair and turns the
		// bedrock back into a piston.
		assertEquals(Material.PISTON_BASE, blue.getType());
		assertFalse(steve.getInventory().contains(Material.GOLD_NUGGET));
		deposit(steve, blue);
		// The fourth click brings Blue to 2, the gold-to-win value, so the game ends and the
		// restart timer runs.
		assertEquals(2, alpha.getBlueGold());
		assertTrue(alpha.isRestartTimerRunning());
		assertTrue(said(alex, "Game over! Team §9Blue §6has won!"));
		assertEquals(1, yaml("stats.yml").getInt("Steve.WINS"));
		assertEquals(1, yaml("stats.yml").getInt("Alex.LOSSES"));
		assertEquals(0, yaml("stats.yml").getInt("Alex.WINS"));
		// The winner command "/gr start steve" answers that arena steve doesn't exist. The loser
		// command runs join from the console and is refused for non-players, so alex is never
		// looked up.
		assertTrue(said(server.getConsoleMessages(), "§fsteve§c doesn't exist!"));
		assertFalse(said(server.getConsoleMessages(), "§falex§c doesn't exist!"));
		assertTrue(said(server.getConsoleMessages(), "Only players can use this command!"));
		server.tick(5);
		// The win sets off 20 fireworks in the arena.
		assertEquals(20, world("alpha").getEntitiesByClass(Firework.class).size());
		StandInPlayer carl = server.join("Carl");
		carl.chat("/gr join alpha");
		// Joining is refused while the arena restarts.
		assertTrue(said(carl, "Arena §falpha§c is in restarting mode! Joining denied!"));
		server.tick(80);
		assertFalse(alpha.isInGame());
		assertTrue(alpha.getPlayers().isEmpty());
		assertEquals("world", steve.getWorld().getName());
		// After the restart Steve is in the main world with his two diamonds, and Alex has no kit
		// helmet left.
		assertEquals(new ItemStack(Material.DIAMOND, 2), steve.getInventory().getItem(0));
		assertNull(alex.getInventory().getHelmet());
		assertTrue(said(alex, "The arena has ended."));
		joinAlpha(steve, alex);
		startAlpha();
		assertTrue(alpha.isInGame());
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT));
		deposit(steve, world("alpha").getBlockAt(12, 1, 0));
		// The second game scores at the same collector, a piston again.
		assertEquals(1, alpha.getBlueGold());
	}

	@Test
	void aRunningGameKeepsItsTeamsWhenAnotherArenaIsCreatedAndRedWins() {
		arenas();
		savedMap("-12 1 0 PISTON_BASE");
		set("config.yml", "gold-to-win", 1);
		set("config.yml", "gold-collector-breaking.chance", 0);
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		joinAlpha(steve, alex);
		startAlpha();
		StandInPlayer op = server.join("Op");
		op.setOp(true);
		// Creating arena beta during the game must leave alpha's teams as they were.
		op.chat("/gr arena create beta 3 3 2 4");
		server.tick(5);
		assertTrue(plugin.allArenas.contains("beta"));
		Arena alpha = alpha();
		assertEquals("Red", alpha.getScoreboard().getPlayerTeam(alex).getName());
		alex.getInventory().addItem(new ItemStack(Material.GOLD_INGOT));
		deposit(alex, world("alpha").getBlockAt(-12, 1, 0));
		assertEquals(1, alpha.getRedGold());
		// With breaking chance 0, the Red collector stays a piston after the winning deposit.
		assertEquals(Material.PISTON_BASE, world("alpha").getBlockAt(-12, 1, 0).getType());
		assertTrue(said(steve, "Game over! Team §cRed §6has won!"));
		assertEquals(1, yaml("stats.yml").getInt("Alex.WINS"));
		assertEquals(1, yaml("stats.yml").getInt("Steve.LOSSES"));
		server.tick(5);
		// Red's win sets off the same 20 fireworks.
		assertEquals(20, world("alpha").getEntitiesByClass(Firework.class).size());
	}
}
