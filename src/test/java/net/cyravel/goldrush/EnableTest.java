/*
 * Checks enabling the plug-in: the YAML files it writes, the two teams, the arena list, the help
 * text, and what happens to players already standing in an arena world at enable.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import net.cyravel.goldrush.teams.TeamClass;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class EnableTest extends ServerTest {

	@Test
	void enableWritesTheFilesAndRegistersTheCommandTeamsAndArenas() {
		arenas();
		enable();
		// ConfigManager copies each missing file from the plug-in's default or creates it empty,
		// so all eight exist after enable.
		for (String f : new String[] { "config.yml", "lobby.yml", "arenas.yml", "messages.yml", "saveinventory.yml", "shops.yml", "signs.yml", "stats.yml" }) {
			assertTrue(file(f).exists(), f);
		}
		// Blue is registered before Red.
		assertEquals("Blue", TeamClass.getTeams().get(0).getName());
		assertEquals("Red", TeamClass.getTeams().get(1).getName());
		assertEquals("[alpha]", plugin.allArenas.toString());
		StandInPlayer steve = server.join("Steve");
		steve.chat("/gr arenas");
		assertTrue(said(steve, "§f- §7alpha"));
	}

	@Test
	void helpListsTheCommandsAlsoForAnUnknownSubCommand() {
		enable();
		server.getConsoleMessages().clear();
		server.dispatchCommand(server.getConsoleSender(), "gr");
		assertTrue(said(server.getConsoleMessages(), "/gr join <arenaName>"));
		assertTrue(said(server.getConsoleMessages(), "/gr start <arenaName>"));
		server.getConsoleMessages().clear();
		StandInPlayer steve = server.join("Steve");
		steve.chat("/gr nothing");
		// An unknown sub-command gets the full help, eleven lines.
		assertEquals(11, steve.getMessages().size(), steve.getMessages().toString());
		assertTrue(said(steve, "/gr stats show (playerName)"));
		assertTrue(said(steve, "/gr [arena|arenas|inventory|join|leave|mapbuilder|reload|start|stats]"));
	}

	@Test
	void onAReloadPlayersInAnArenaWorldAreSentToTheLobbyAndRestored() {
		arenas();
		set("saveinventory.yml", "Steve.armor", new ItemStack[] { null, null, new ItemStack(Material.GOLD_CHESTPLATE), null });
		set("saveinventory.yml", "Steve.contents", new ItemStack[] { new ItemStack(Material.DIAMOND, 2) });
		set("saveinventory.yml", "Steve.exp", 0.5);
		set("saveinventory.yml", "Steve.xpLevel", 7);
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		// Steve stands in the alpha world before enable with level 30, while Alex stays in the
		// main world.
		steve.teleport(new Location(server.createWorld(new WorldCreator("alpha")), 3, 1, 3));
		steve.setLevel(30);
		alex.setLevel(30);
		enable();
		// Enable sends Steve to the main world at height 65 and restores his saved items, level 7
		// and experience 0.5. It then removes his entry from saveinventory.yml.
		assertEquals("world", steve.getWorld().getName());
		assertEquals(65, steve.getLocation().getY());
		assertEquals(Material.DIAMOND, steve.getInventory().getItem(0).getType());
		assertEquals(Material.GOLD_CHESTPLATE, steve.getInventory().getChestplate().getType());
		assertEquals(7, steve.getLevel());
		assertEquals(0.5f, steve.getExp());
		assertFalse(yaml("saveinventory.yml").contains("Steve"));
		// Alex was never in an arena world, so he keeps his place and his level 30.
		assertEquals(64, alex.getLocation().getY());
		assertEquals(30, alex.getLevel());
	}
}
