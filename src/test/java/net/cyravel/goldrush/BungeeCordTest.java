/*
 * Runs the plug-in in BungeeCord mode with alpha as the main arena. Players joining the server go
 * straight into it, the server-list message shows its state, the console starts the game, and the
 * end command runs a few seconds after a win. A second test names an arena that doesn't exist and
 * checks that players are told and the arena commands are turned off.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.cyravel.goldrush.arenas.Arena;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class BungeeCordTest extends ServerTest {

	@Test
	void theMainArenaIsRolledBackJoinedStartedLeftAndEndedWithTheCommand() throws IOException {
		arenas();
		set("config.yml", "bungeecord.enabled", true);
		set("config.yml", "bungeecord.main-arena", "alpha");
		set("config.yml", "bungeecord.game-end-command", "gr arena remove ended");
		set("config.yml", "gold-to-win", 1);
		set("config.yml", "gold-collector-breaking.chance", 0);
		set("saveinventory.yml", "Alex.armor", new ItemStack[4]);
		set("saveinventory.yml", "Alex.contents", new ItemStack[] { new ItemStack(Material.DIAMOND) });
		set("saveinventory.yml", "Alex.exp", 0.0);
		set("saveinventory.yml", "Alex.xpLevel", 3);
		file("maps/alpha").mkdirs();
		// The saved copy sets block 3 1 3 to gold and the live folder sets it to diamond. Gold
		// after enable means the saved map was copied over the live one before the world loaded.
		Files.writeString(file("maps/alpha/blocks.txt").toPath(), "block 3 1 3 GOLD_BLOCK 0\n");
		new File("alpha").mkdirs();
		Files.writeString(new File("alpha/blocks.txt").toPath(), "block 3 1 3 DIAMOND_BLOCK 0\n");
		enable();
		server.tick(10);
		assertEquals(Material.GOLD_BLOCK, world("alpha").getBlockAt(3, 1, 3).getType());
		ServerListPingEvent ping = new ServerListPingEvent("A Minecraft Server", 0, 20);
		assertEquals("§6GoldRush §8- §aWaiting", server.callEvent(ping).getMotd());
		server.dispatchCommand(server.getConsoleSender(), "gr");
		assertTrue(said(server.getConsoleMessages(), "§f- /gr start §8- §7Start the game."));
		// In this mode help offers start without an arena name and leaves out join.
		assertFalse(said(server.getConsoleMessages(), "/gr join"));

		StandInPlayer steve = server.join("Steve");
		server.tick(5);
		Arena alpha = alpha();
		// Joining the server puts Steve in the main arena without any command.
		assertEquals("[Steve]", alpha.getPlayers().toString());
		assertEquals("alpha", steve.getWorld().getName());
		server.dispatchCommand(server.getConsoleSender(), "gr start");
		server.tick(25);
		assertTrue(said(server.getConsoleMessages(), "The game countdown has started."));
		StandInPlayer alex = server.join("Alex");
		server.tick(5);
		server.dispatchCommand(server.getConsoleSender(), "gr start");
		// A second start during the countdown is refused rather than restarting it.
		assertTrue(said(server.getConsoleMessages(), "The game countdown is already running!"));
		startAlpha();
		assertTrue(alpha.isInGame());
		assertEquals("§6GoldRush §8- §cRunning", server.callEvent(ping).getMotd());
		assertEquals(Material.WOOD_SWORD, alex.getInventory().getItem(0).getType());

		server.quit(alex);
		assertEquals("[Steve]", alpha.getPlayers().toString());
		// Quitting takes Alex out of the game, back to the main world with his saved diamond and
		// level.
		assertEquals("world", alex.getWorld().getName());
		assertEquals(new ItemStack(Material.DIAMOND), alex.getInventory().getItem(0));
		assertEquals(3, alex.getLevel());

		Block collector = world("alpha").getBlockAt(12, 1, 0);
		collector.setType(Material.PISTON_BASE);
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 1));
		server.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, collector));
		server.getConsoleMessages().clear();
		// After the winning deposit, the end command hasn't run within three seconds but has run
		// within five.
		server.tick(20 * 3);
		assertFalse(said(server.getConsoleMessages(), "Arena §fended§c doesn't exist!"));
		server.tick(20 * 2);
		assertTrue(said(server.getConsoleMessages(), "Arena §fended§c doesn't exist!"));
	}

	@Test
	void anUnknownMainArenaIsReportedAndArenaCommandsAreDisabled() {
		arenas();
		set("config.yml", "bungeecord.enabled", true);
		set("config.yml", "bungeecord.main-arena", "nowhere");
		enable();
		StandInPlayer steve = server.join("Steve");
		steve.setOp(true);
		server.tick(5);
		assertTrue(said(steve, "The main arena set in config.yml doesn't exist!"));
		assertEquals("world", steve.getWorld().getName());
		// With no main arena, the server-list message stays as the server set it.
		assertEquals("A Minecraft Server", server.callEvent(new ServerListPingEvent("A Minecraft Server", 1, 20)).getMotd());
		steve.getMessages().clear();
		for (String c : new String[] { "join alpha", "join", "arenas", "inventory", "leave" }) {
			steve.chat("/gr " + c);
		}
		// Each of the five player commands gets the same refusal line.
		assertEquals(5, steve.getMessages().stream().filter(m -> m.equals("§cThis command is disabled in BungeeCord mode!")).count());
		steve.chat("/gr start");
		// Start without an arena name looks up the missing main arena and leaves alpha empty.
		assertTrue(said(steve, "The main arena set in config.yml doesn't exist!"));
		assertTrue(alpha().getPlayers().isEmpty());
	}
}
