package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import net.cyravel.goldrush.teams.TeamClass;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class EnableTest extends ServerTest {

	@Test
	void enableWritesTheFilesAndRegistersTheCommandTeamsAndArenas() {
		arenas();
		enable();
		for (String f : new String[] { "config.yml", "lobby.yml", "arenas.yml", "messages.yml", "saveinventory.yml", "shops.yml", "signs.yml", "stats.yml" }) {
			assertTrue(file(f).exists(), f);
		}
		assertEquals("Blue", TeamClass.getTeams().get(0).getName());
		assertEquals("Red", TeamClass.getTeams().get(1).getName());
		assertEquals("[alpha]", plugin.allArenas.toString());
		StandInPlayer steve = server.join("Steve");
		steve.chat("/gr arenas");
		assertTrue(said(steve, "§f- §7alpha"));
	}

	@Test
	void helpListsTheCommands() {
		enable();
		server.getConsoleMessages().clear();
		server.dispatchCommand(server.getConsoleSender(), "gr");
		assertTrue(said(server.getConsoleMessages(), "/gr join <arenaName>"));
	}
}
