package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;


import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class JoinQuitTest extends ServerTest {

	@Test
	void anOpJoiningIsToldTheUpdateCheckFailed() {
		enable();
		StandInPlayer op = server.join("Op");
		op.setOp(true);
		server.quit(op);
		op = server.join("Op");
		assertTrue(said(op, "§6[GoldRush] §cChecking updates for GoldRush Minigame failed! SpigotMC is unreachable!"));
		assertFalse(said(server.join("Steve"), "Checking updates"));
	}

	@Test
	void aPlayerJoiningInAnArenaWorldIsSentToTheLobbyAndRestored() {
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
		assertEquals(65, steve.getLocation().getY());
		assertEquals(Material.DIAMOND, steve.getInventory().getItem(0).getType());
		assertEquals(7, steve.getLevel());
		assertFalse(yaml("saveinventory.yml").contains("Steve"));
	}

	@Test
	void quittingInAnArenaLeavesIt() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		joinAlpha(steve, alex);
		server.quit(alex);
		assertEquals("[Steve]", alpha().getPlayers().toString());
		assertEquals("world", alex.getWorld().getName());
		assertTrue(said(steve, "Alex §7left the game."));
	}
}
