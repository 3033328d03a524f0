/*
 * Drives the /gr arena commands as an op, from the console and as a plain player. It checks the
 * replies, the arena's entry in arenas.yml, its world and scoreboard, and the folders that removal
 * deletes. Where a test needs alpha, it builds the arenas before enabling the plug-in and joining
 * players.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ArenaCommandTest extends ServerTest {

	@Test
	void anOpCreatesAndRemovesAnArena() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		steve.setOp(true);
		// The numbers after the name land in arenas.yml as restartTime 6 and maxPlayers 8. The
		// creator is moved into the new world at height 1, and the join point is x 0.5, the centre
		// of block 0.
		steve.chat("/gr arena create beta 5 6 2 8");
		assertEquals("beta", steve.getWorld().getName());
		assertEquals(1, steve.getLocation().getY());
		server.tick(5);
		assertTrue(said(steve, "Successfully created arena: §fbeta"));
		assertEquals("beta", yaml("arenas.yml").getString("arenas.beta.joinWorld"));
		assertEquals(0.5, yaml("arenas.yml").getDouble("arenas.beta.joinX"));
		assertEquals(6, yaml("arenas.yml").getInt("arenas.beta.restartTime"));
		assertEquals(8, yaml("arenas.yml").getInt("arenas.beta.maxPlayers"));
		Arena beta = ArenaManager.getManager().getArena("beta");
		assertNotNull(beta.getScoreboard().getTeam("Red"));
		assertNotNull(beta.getScoreboard().getObjective("GoldRush"));
		steve.chat("/gr arenas");
		assertTrue(said(steve, "§f- §7beta"));

		// The world is saved and a saved map folder is made, so removal has both the world folder
		// and maps/beta to delete.
		world("beta").save();
		file("maps/beta").mkdirs();
		steve.getMessages().clear();
		steve.chat("/gr arena remove beta");
		assertEquals("world", steve.getWorld().getName());
		// The removal reply is only checked after 61 ticks.
		server.tick(61);
		assertTrue(said(steve, "Successfully removed arena: §fbeta"));
		assertNull(world("beta"));
		assertFalse(new File("beta").exists());
		assertFalse(file("maps/beta").exists());
		assertFalse(yaml("arenas.yml").contains("arenas.beta"));
		assertTrue(yaml("arenas.yml").contains("arenas.alpha"));
		steve.getMessages().clear();
		steve.chat("/gr arenas");
		// The exact list holds only the header and alpha, so beta is gone from the list as well.
		assertEquals("[§6GoldRush: §8Arenas, §f- §7alpha]", steve.getMessages().toString());
		steve.chat("/gr join beta");
		assertTrue(said(steve, "Arena §fbeta§c doesn't exist!"));
	}

	@Test
	void theConsoleCreatesAnArena() {
		enable();
		server.dispatchCommand(server.getConsoleSender(), "gr arena create beta 3 3 2 4");
		server.tick(5);
		assertTrue(said(server.getConsoleMessages(), "Successfully created arena: §fbeta"));
		assertNotNull(ArenaManager.getManager().getArena("beta"));
	}

	@Test
	void arenaCommandsRefuseMissingArgumentsKnownAndUnknownNamesAndNonOps() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		steve.setOp(true);
		steve.chat("/gr arena");
		steve.chat("/gr arena create");
		steve.chat("/gr arena create beta 5 5 2");
		steve.chat("/gr arena remove");
		// Five usage lines add up if the bare command prints both the create and the remove usage
		// and the other three print one each; that makes two remove usages.
		assertEquals(5, steve.getMessages().stream().filter(m -> m.contains("Usage: /gr arena ")).count());
		assertEquals(2, steve.getMessages().stream().filter(m -> m.contains("Usage: /gr arena remove <arenaName>")).count());
		// "Alpha" clashes with the existing alpha regardless of case, and the reply names it in
		// lower case.
		steve.chat("/gr arena create Alpha 5 5 2 8");
		assertTrue(said(steve, "Arena §falpha§c already exist!"));
		steve.chat("/gr arena remove gamma");
		assertTrue(said(steve, "Arena §fgamma§c doesn't exist!"));
		StandInPlayer alex = server.join("Alex");
		alex.chat("/gr arena create gamma 5 5 2 8");
		alex.chat("/gr arena remove alpha");
		// Seventy ticks give any delayed creation or removal time to run, so the checks below show
		// that the non-op's commands changed nothing.
		server.tick(70);
		assertEquals(2, alex.getMessages().stream().filter(m -> m.contains("You don't have permission to do that!")).count());
		assertNull(world("gamma"));
		assertTrue(yaml("arenas.yml").contains("arenas.alpha"));
		assertEquals("world", steve.getWorld().getName());
	}
}
