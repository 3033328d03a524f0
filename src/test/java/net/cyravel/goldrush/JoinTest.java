/*
 * Tests the /gr join, leave and start commands on arena alpha. On join, the player's inventory is
 * saved and cleared, the world is rolled back to its saved map, players are put on alternating
 * teams and the countdown starts. The tests also check the refusals for console, unknown arenas,
 * players already in a game and full arenas. On leave, the player's inventory, level, scoreboard
 * and lobby position come back and the countdown stops. Arena state is read back through alpha(),
 * and saved inventories are read from saveinventory.yml.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import net.cyravel.goldrush.arenas.Arena;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class JoinTest extends ServerTest {

	/**
	 * Gets the name of the team that the arena's own scoreboard holds the player in.
	 */
	private String team(StandInPlayer p) {
		return alpha().getScoreboard().getPlayerTeam(p).getName();
	}

	@Test
	void joinSavesTheInventoryRollsBackLoadsTheWorldAndFillsBlueThenRed() {
		arenas();
		// The saved map places a gold block at 3 1 3, so the rollback on join can be seen in world
		// alpha.
		savedMap("3 1 3 GOLD_BLOCK");
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		StandInPlayer carl = server.join("Carl");
		steve.getInventory().addItem(new ItemStack(Material.DIAMOND, 2));
		steve.setLevel(5);
		joinAlpha(steve, alex, carl);
		Arena alpha = alpha();
		assertTrue(said(steve, "Resetting the arena"));
		assertEquals(Material.GOLD_BLOCK, world("alpha").getBlockAt(3, 1, 3).getType());
		assertEquals(new ItemStack(Material.DIAMOND, 2), yaml("saveinventory.yml").getList("Steve.contents").get(0));
		assertEquals(5, yaml("saveinventory.yml").getInt("Steve.xpLevel"));
		assertFalse(steve.getInventory().contains(Material.DIAMOND));
		// Players are listed in the order they joined.
		assertEquals("[Steve, Alex, Carl]", alpha.getPlayers().toString());
		assertEquals("alpha", steve.getWorld().getName());
		// X 0.5 is the joinX written by arenas().
		assertEquals(0.5, steve.getLocation().getX());
		// Teams alternate by join order: Steve first is Blue, Alex second is Red, Carl third is
		// Blue again.
		assertEquals("Blue", team(steve));
		assertEquals("Red", team(alex));
		assertEquals("Blue", team(carl));
		assertTrue(said(alex, "§7You were added to team §cRed"));
		assertSame(alpha.getScoreboard(), carl.getScoreboard());
		// After the 35 ticks of joinAlpha the start timer is not running yet; it is running 10
		// ticks later.
		assertFalse(alpha.isStartTimerRunning());
		server.tick(10);
		assertTrue(alpha.isStartTimerRunning());
		assertTrue(said(steve, "The countdown has started!"));
		assertTrue(said(steve, "Carl §7joined the game."));
	}

	@Test
	void joinRefusesConsoleUnknownArenaPlayersAlreadyInAndFullArenas() {
		arenas();
		set("arenas.yml", "arenas.alpha.maxPlayers", 2);
		enable();
		server.dispatchCommand(server.getConsoleSender(), "gr join alpha");
		assertTrue(said(server.getConsoleMessages(), "Only players can use this command!"));
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		StandInPlayer carl = server.join("Carl");
		steve.chat("/gr join beta");
		assertTrue(said(steve, "Arena §fbeta§c doesn't exist!"));
		joinAlpha(steve);
		steve.chat("/gr join alpha");
		assertTrue(said(steve, "You are already playing GoldRush!"));
		joinAlpha(alex);
		carl.chat("/gr join alpha");
		assertTrue(said(carl, "Arena §falpha§c is full!"));
		assertEquals("[Steve, Alex]", alpha().getPlayers().toString());
		assertEquals("world", carl.getWorld().getName());
		// A refused join saves no inventory for Carl.
		assertFalse(yaml("saveinventory.yml").contains("Carl"));
	}

	@Test
	void leaveRestoresTheInventoryStopsTheCountdownAndSendsToTheLobby() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		steve.getInventory().addItem(new ItemStack(Material.DIAMOND, 2));
		steve.setLevel(5);
		joinAlpha(steve, alex);
		server.tick(15);
		Arena alpha = alpha();
		assertTrue(alpha.isStartTimerRunning());
		// Alex's level equals the 3 s startTime from arenas() while the countdown runs.
		assertEquals(3, alex.getLevel());
		steve.chat("/gr leave");
		assertTrue(said(steve, "You left the arena."));
		assertEquals(new ItemStack(Material.DIAMOND, 2), steve.getInventory().getItem(0));
		assertEquals(5, steve.getLevel());
		// Leaving removes Steve's entry from the saved inventories.
		assertFalse(yaml("saveinventory.yml").contains("Steve"));
		assertEquals("world", steve.getWorld().getName());
		assertEquals(65, steve.getLocation().getY());
		assertSame(plugin.Scoreboard, steve.getScoreboard());
		assertEquals("[Alex]", alpha.getPlayers().toString());
		assertTrue(said(alex, "Steve §7left the game."));
		assertTrue(said(alex, "The countdown has stopped"));
		assertFalse(alpha.isStartTimerRunning());
		// With only Alex left, below the neededPlayers of 2, the countdown stops and Alex's level
		// is reset to 0.
		assertEquals(0, alex.getLevel());
		// A hundred more ticks with one player still start no game and leave the level at 0.
		server.tick(100);
		assertFalse(alpha.isInGame());
		assertEquals(0, alex.getLevel());
		steve.chat("/gr leave");
		assertTrue(said(steve, "You are not playing GoldRush!"));
	}

	@Test
	void startNeedsPermissionAndAKnownIdleArenaThenRollsBackLoadsAndCountsDown() {
		arenas();
		savedMap("3 1 3 GOLD_BLOCK");
		enable();
		StandInPlayer steve = server.join("Steve");
		steve.chat("/gr start alpha");
		assertTrue(said(steve, "You don't have permission to do that!"));
		// The gr.start permission is what lets Steve use /gr start.
		steve.setPermission("gr.start", true);
		steve.chat("/gr start beta");
		assertTrue(said(steve, "Arena §fbeta§c doesn't exist!"));
		steve.chat("/gr start alpha");
		assertTrue(said(steve, "Resetting the arena"));
		// Starting resets the arena and then counts down. After 25 ticks the saved gold block is
		// back and the countdown message has been sent.
		server.tick(25);
		assertEquals(Material.GOLD_BLOCK, world("alpha").getBlockAt(3, 1, 3).getType());
		assertTrue(said(steve, "The arena countdown has started."));
		Arena alpha = alpha();
		assertTrue(alpha.isStartTimerRunning());
		steve.chat("/gr start alpha");
		assertTrue(said(steve, "The arena countdown is already running!"));
		StandInPlayer alex = server.join("Alex");
		joinAlpha(alex);
		// Once Alex has joined and 40 more ticks have run, the game is running and Alex holds a
		// wood sword in the first slot.
		server.tick(40);
		assertTrue(alpha.isInGame());
		assertEquals(Material.WOOD_SWORD, alex.getInventory().getItem(0).getType());
		steve.chat("/gr start alpha");
		assertTrue(said(steve, "The arena is already running!"));
	}
}
