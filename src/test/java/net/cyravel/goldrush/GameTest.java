package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class GameTest extends ServerTest {

	@Test
	void aGameIsJoinedStartedWonAndEnded() {
		arenas();
		set("config.yml", "gold-to-win", 1);
		set("config.yml", "gold-collector-breaking.chance", 0);
		enable();
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		joinAlpha(steve, alex);
		Arena alpha = ArenaManager.getManager().getArena("alpha");
		assertEquals(2, alpha.getPlayers().size());
		assertEquals("alpha", steve.getWorld().getName());
		server.tick(10);
		assertTrue(alpha.isSTR());
		startAlpha();
		assertTrue(alpha.isInGame(), steve.getMessages().toString());
		assertEquals(Material.WOOD_SWORD, steve.getInventory().getItem(0).getType());
		Block collector = world("alpha").getBlockAt(12, 1, 0);
		collector.setType(Material.PISTON_BASE);
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 1));
		server.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, collector));
		assertEquals(1, alpha.getBlueGold(), steve.getMessages().toString());
		server.tick(20 * 5 + 20);
		assertFalse(alpha.isInGame());
		assertEquals("world", steve.getWorld().getName());
	}
}
