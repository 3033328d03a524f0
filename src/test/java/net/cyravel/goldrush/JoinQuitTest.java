/*
 * Tests what the plug-in does as players join or quit the server. It covers the update-check
 * failure notice that ops get on rejoining, sending a player who logs back in inside an arena
 * world to the lobby with their saved inventory restored, and removing a quitting player from the
 * arena they were in. Each test sets up files and players through the ServerTest helpers, then
 * asserts on chat messages, worlds and saveinventory.yml.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.StandInPlayer;

class JoinQuitTest extends ServerTest {

	@Test
	void anOpJoiningIsToldTheUpdateCheckFailed() {
		// The op flag is set only after the first join, so the notice can only come from the
		// second join.
		enable();
		StandInPlayer op = server.join("Op");
		op.setOp(true);
		server.quit(op);
		op = server.join("Op");
		assertTrue(said(op, "§6[GoldRush] §cChecking updates for GoldRush Minigame failed! SpigotMC is unreachable!"));
		// A player who is not op gets no update-check message at all.
		assertFalse(said(server.join("Steve"), "Checking updates"));
	}

	@Test
	void anUpdateReplyWithNoVersionLineStillSendsAnOpInAnArenaWorldToTheLobby() throws IOException {
		arenas();
		enable();
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A one-element array lets the handler lambda read the reply that the loop below changes.
		String[] reply = { "" };
		web.createContext("/", x -> {
			byte[] body = reply[0].getBytes();
			// An empty reply is sent with length -1, which HttpServer treats as no response body.
			// Any other reply is sent with its exact byte length.
			x.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		web.start();
		// The JVM's proxy setting brings the update check's web host to this machine.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.getAddress().getPort()));
		try {
			StandInPlayer op = server.join("Op");
			op.setOp(true);
			// With the empty reply, no failure message is expected; with "abc", one is. Either way
			// the op must end up back in "world".
			for (String line : new String[] { "", "abc" }) {
				reply[0] = line;
				// Standing in world alpha when quitting makes the rejoin start in an arena world.
				op.teleport(new Location(server.createWorld(new WorldCreator("alpha")), 3, 1, 3));
				server.quit(op);
				op = server.join("Op");
				assertEquals("world", op.getWorld().getName());
				assertEquals(!line.isEmpty(), said(op, "Checking updates for GoldRush Minigame failed!"));
			}
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			web.stop(0);
		}
	}

	@Test
	void aPlayerJoiningInAnArenaWorldIsSentToTheLobbyAndRestored() {
		// Steve gets saved armor, contents, exp and level entries before enabling, as if an
		// earlier arena join had saved them.
		arenas();
		set("saveinventory.yml", "Steve.armor", new ItemStack[4]);
		set("saveinventory.yml", "Steve.contents", new ItemStack[] { new ItemStack(Material.DIAMOND, 2) });
		set("saveinventory.yml", "Steve.exp", 0.5);
		set("saveinventory.yml", "Steve.xpLevel", 7);
		enable();
		StandInPlayer steve = server.join("Steve");
		steve.teleport(new Location(server.createWorld(new WorldCreator("alpha")), 3, 1, 3));
		server.quit(steve);
		steve = server.join("Steve");
		server.tick(10);
		assertEquals("world", steve.getWorld().getName());
		// Y 65 is the lobby spawn height written by arenas().
		assertEquals(65, steve.getLocation().getY());
		assertEquals(Material.DIAMOND, steve.getInventory().getItem(0).getType());
		assertEquals(7, steve.getLevel());
		// Restoring the inventory also removes Steve's entry from the file.
		assertFalse(yaml("saveinventory.yml").contains("Steve"));
		// "Alpha" differs from the arena world only in case, and joining from it must still end in
		// the lobby world.
		steve.teleport(new Location(server.createWorld(new WorldCreator("Alpha")), 3, 1, 3));
		server.quit(steve);
		steve = server.join("Steve");
		assertEquals("world", steve.getWorld().getName());
	}

	@Test
	void quittingInAnArenaLeavesIt() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		joinAlpha(steve, alex);
		server.quit(alex);
		// Only Steve is left in the arena. Alex is back in the lobby world, and Steve is told that
		// Alex left.
		assertEquals("[Steve]", alpha().getPlayers().toString());
		assertEquals("world", alex.getWorld().getName());
		assertTrue(said(steve, "Alex §7left the game."));
	}
}
