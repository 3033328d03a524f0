/*
 * Tests the /gr mapbuilder menus and the setup tools they hand out. These set the lobby spawn,
 * open an arena's world in creative editing mode, write clicked block positions into arenas.yml,
 * and save the arena's blocks on leaving editing mode so a later join rolls the world back to
 * them. Menus are driven by clicking slots of the player's open top inventory, and tools by firing
 * PlayerInteractEvents on a block and reading whether they were cancelled. The tests also cover
 * the refusals for console, players without permission and tools used outside editing mode.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MapBuilderTest extends ServerTest {

	/**
	 * Joins a player and makes them op, which the map builder accepts.
	 */
	private StandInPlayer op(String name) {
		StandInPlayer p = server.join(name);
		p.setOp(true);
		return p;
	}

	private PlayerInteractEvent click(StandInPlayer p, Action a, Block b) {
		return server.callEvent(new PlayerInteractEvent(p, a, b));
	}

	/**
	 * Opens the menu and clicks slot 8 to open the arena list, which is ready after 5 ticks. Slot
	 * 0 then picks alpha and puts Steve into editing mode.
	 */
	private StandInPlayer editAlpha() {
		StandInPlayer steve = op("Steve");
		steve.chat("/gr mapbuilder");
		steve.click(8);
		server.tick(5);
		steve.click(0);
		return steve;
	}

	/**
	 * Joins the X, Y and Z values under a path, each preceded by a space. The suffix n is "" for
	 * single positions and "1" or "2" for the corners of a zone.
	 */
	private String at(YamlConfiguration y, String path, String n) {
		return " " + y.get(path + "X" + n) + " " + y.get(path + "Y" + n) + " " + y.get(path + "Z" + n);
	}

	@Test
	void mapBuilderSetsTheLobbyAndLoadsAndSavesAnArena() {
		arenas();
		enable();
		StandInPlayer steve = op("Steve");
		steve.chat("/gr mapbuilder");
		Inventory menu = steve.getOpenTopInventory();
		assertEquals("§6GoldRush: §8Mapbuilder", menu.getTitle());
		assertEquals(9, menu.getSize());
		// Clicking a menu slot is cancelled, and the item stays in the menu.
		assertTrue(steve.click(0).isCancelled());
		assertEquals(Material.NETHER_STAR, menu.getItem(0).getType());
		assertEquals("Set Lobby spawn location", steve.getItemInHand().getItemMeta().getDisplayName());
		assertTrue(click(steve, Action.LEFT_CLICK_BLOCK, world("world").getBlockAt(7, 70, -3)).isCancelled());
		YamlConfiguration lobby = yaml("lobby.yml");
		// Clicking block 7 70 -3 stores 7.5 71 -2.5, which is the block centre, one block higher.
		assertEquals("world 7.5 71 -2.5", lobby.get("Lobby.Spawn.World") + at(lobby, "Lobby.Spawn.", ""));
		steve.chat("/gr mapbuilder");
		steve.click(8);
		server.tick(5);
		Inventory list = steve.getOpenTopInventory();
		assertEquals(Material.GRASS, list.getItem(0).getType());
		assertEquals("alpha", list.getItem(0).getItemMeta().getDisplayName());
		// Alpha is the only arena configured, so the list's second slot is empty.
		assertNull(list.getItem(1));
		steve.click(0);
		assertEquals("alpha", steve.getWorld().getName());
		assertEquals(GameMode.CREATIVE, steve.getGameMode());
		assertEquals("alpha", plugin.arenaEditors.get("Steve"));
		steve.chat("/gr mapbuilder");
		// In editing mode the menu has 27 slots. Slot 22 returns the player to survival in the
		// lobby world and saves the arena once 40 ticks have run.
		assertEquals(27, steve.getOpenTopInventory().getSize());
		steve.click(22);
		assertEquals("world", steve.getWorld().getName());
		assertEquals(GameMode.SURVIVAL, steve.getGameMode());
		server.tick(40);
		assertTrue(file("maps/alpha/blocks.txt").isFile());
		assertTrue(said(steve, "Arena saved."));
		assertTrue(plugin.arenaEditors.isEmpty());
	}

	@Test
	void setupToolsWriteTheirPositionsToTheArena() {
		arenas();
		enable();
		StandInPlayer steve = editAlpha();
		Block b1 = world("alpha").getBlockAt(2, 3, 4), b2 = world("alpha").getBlockAt(-6, 7, -8);
		// Every slot of the editing menu is tried. A slot gives up to two tools in hotbar slots 0
		// and 1, and each tool is used twice. The first round sets positions: right-click on b2,
		// then left-click on b1. The second round repeats the clicks in the other order, which
		// produces the order and already-set messages below.
		for (int slot = 0; slot < 9; slot++) {
			steve.chat("/gr mapbuilder");
			steve.click(slot);
			for (int k = 0; k < 2 && steve.getInventory().getItem(k) != null; k++) {
				steve.getInventory().setHeldItemSlot(k);
				assertTrue(click(steve, Action.RIGHT_CLICK_BLOCK, b2).isCancelled());
				assertTrue(click(steve, Action.LEFT_CLICK_BLOCK, b1).isCancelled());
				click(steve, Action.LEFT_CLICK_BLOCK, b1);
				click(steve, Action.RIGHT_CLICK_BLOCK, b2);
			}
		}
		// These two messages come from the teleporter tool being used out of order and then again
		// on a position that is already set.
		assertTrue(said(steve, "You have to set Blue's Diamond-Teleporter position1 first!"));
		assertTrue(said(steve, "Red's Diamond-Teleporter position1 is already have been set!"));
		YamlConfiguration y = yaml("arenas.yml");
		String a = "arenas.alpha.";
		// The join point from b1 (2 3 4) is stored as the block centre one higher: 2.5 4.0 4.5.
		assertEquals("alpha 2.5 4.0 4.5", y.get(a + "joinWorld") + at(y, a + "join", ""));
		// Single spawners take b1's plain block coordinates, XP-Spawner2 and the second zone
		// corner take b2's, and the first corner takes b1's.
		assertEquals(" 2 3 4 2 3 4 -6 7 -8 2 3 4 -6 7 -8", at(y, a + "Pigman-Spawner.", "") + at(y, a + "XP-Spawners.XP-Spawner1.", "")
				+ at(y, a + "XP-Spawners.XP-Spawner2.", "") + at(y, a + "ProtectedZone.", "1") + at(y, a + "ProtectedZone.", "2"));
		for (String t : new String[] { "Blue", "Red" }) {
			String tp = a + "Diamond-Teleporters." + t + ".Position";
			// Both teams get the same values: the spawnpoint is centred one block higher, the
			// zones, shop and collector use plain coordinates, and the teleporter positions are
			// one block higher with their world (2 4 4 and -6 8 -8).
			assertEquals(" 2.5 4.0 4.5 2 3 4 -6 7 -8 2 3 4 2 3 4 alpha 2 4 4 alpha -6 8 -8", at(y, a + "Spawnpoints." + t + ".", "")
					+ at(y, a + "WitheredZone." + t + ".", "1") + at(y, a + "WitheredZone." + t + ".", "2") + at(y, a + "Shops." + t + ".", "")
					+ at(y, a + "GoldCollectors." + t + ".", "") + " " + y.get(tp + "1.World") + at(y, tp + "1.", "") + " " + y.get(tp + "2.World")
					+ at(y, tp + "2.", ""), t);
		}
		// Without op, a tool click is no longer cancelled, and the Red collector keeps the X of 2
		// it already had.
		steve.setOp(false);
		assertFalse(click(steve, Action.LEFT_CLICK_BLOCK, world("alpha").getBlockAt(9, 9, 9)).isCancelled());
		assertEquals(2, yaml("arenas.yml").getInt(a + "GoldCollectors.Red.X"));
	}

	@Test
	void mapBuilderRefusesWithoutPermissionOpOrEditingMode() {
		enable();
		server.dispatchCommand(server.getConsoleSender(), "gr mapbuilder");
		assertTrue(said(server.getConsoleMessages(), "Only players can use this command!"));
		StandInPlayer alex = server.join("Alex");
		alex.chat("/gr mapbuilder");
		assertTrue(said(alex, "You don't have permission to do that!"));
		assertNull(alex.getOpenTopInventory());
		// With only gr.map.builder, the item from menu slot 0 neither cancels a click nor writes a
		// lobby spawn.
		alex.setPermission("gr.map.builder", true);
		alex.chat("/gr mapbuilder");
		alex.click(0);
		assertFalse(click(alex, Action.LEFT_CLICK_BLOCK, world("world").getBlockAt(1, 1, 1)).isCancelled());
		assertFalse(yaml("lobby.yml").contains("Lobby.Spawn"));
		StandInPlayer steve = op("Steve");
		steve.chat("/gr mapbuilder");
		steve.click(8);
		server.tick(5);
		// arenas() was not called in this test, so the arena list is refused.
		assertTrue(said(steve, "Create some arenas first!"));
		ItemStack rod = new ItemStack(Material.BLAZE_ROD);
		ItemMeta meta = rod.getItemMeta();
		meta.setDisplayName("Set ProtectedZone positions");
		rod.setItemMeta(meta);
		// A blaze rod renamed to a tool's display name is handled as that tool, but it is refused
		// outside editing mode and writes no ProtectedZone.
		steve.setItemInHand(rod);
		assertTrue(click(steve, Action.LEFT_CLICK_BLOCK, world("world").getBlockAt(1, 1, 1)).isCancelled());
		assertTrue(said(steve, "You are not in the Mapbuilder's editing-mode!"));
		assertFalse(yaml("arenas.yml").getKeys(true).toString().contains("ProtectedZone"));
		ItemStack wool = new ItemStack(Material.WOOL);
		meta = wool.getItemMeta();
		meta.setLore(List.of("no tool"));
		wool.setItemMeta(meta);
		steve.setItemInHand(wool);
		// A wool block with lore that is no tool passes the click through and prints nothing on
		// standard error.
		assertEquals("", stderr(() -> assertFalse(click(steve, Action.LEFT_CLICK_BLOCK, world("world").getBlockAt(1, 1, 1)).isCancelled())));
	}

	@Test
	void blocksSavedWithTheAnvilComeBackWhenAJoinRollsTheArenaBack() {
		arenas();
		enable();
		StandInPlayer steve = editAlpha();
		World w = world("alpha");
		// Two blocks are placed in editing mode and saved through slot 22. They are then cleared,
		// and bedrock is placed where nothing was saved.
		w.getBlockAt(1, 5, 1).setType(Material.GOLD_BLOCK);
		w.getBlockAt(2, 5, 1).setType(Material.WOOL);
		steve.chat("/gr mapbuilder");
		steve.click(22);
		server.tick(40);
		w.getBlockAt(1, 5, 1).setType(Material.AIR);
		w.getBlockAt(2, 5, 1).setType(Material.AIR);
		w.getBlockAt(3, 5, 1).setType(Material.BEDROCK);
		StandInPlayer alex = server.join("Alex");
		joinAlpha(alex);
		// The world is looked up by name again after the join, and Alex must be in that world.
		w = world("alpha");
		assertEquals(w, alex.getWorld());
		assertEquals(Material.GOLD_BLOCK, w.getBlockAt(1, 5, 1).getType());
		assertEquals(Material.WOOL, w.getBlockAt(2, 5, 1).getType());
		// The rollback restores both saved blocks and turns the unsaved bedrock at 3 5 1 back into
		// air.
		assertEquals(Material.AIR, w.getBlockAt(3, 5, 1).getType());
	}

	@Test
	void anArenaWithNoSavedMapJoinsWithItsWorldUntouched() {
		arenas();
		enable();
		// Entering editing mode without saving leaves no maps/alpha, so the join changes nothing
		// in the world.
		editAlpha();
		world("alpha").getBlockAt(1, 5, 1).setType(Material.GOLD_BLOCK);
		StandInPlayer alex = server.join("Alex");
		joinAlpha(alex);
		assertEquals("alpha", alex.getWorld().getName());
		assertEquals(Material.GOLD_BLOCK, world("alpha").getBlockAt(1, 5, 1).getType());
		assertFalse(file("maps/alpha").exists());
	}
}
