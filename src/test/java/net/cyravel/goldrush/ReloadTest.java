/*
 * Tests that /gr reload applies edits made to the files after enabling: stats switched from MySQL
 * to YAML, a winner command, a new message prefix and a maxPlayers of 1. Only the console's reload
 * is accepted.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;


import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ReloadTest extends ServerTest {

	@Test
	void reloadAppliesEditedMessagesCommandsArenasAndStorage() {
		arenas();
		set("config.yml", "stats", "MySQL");
		set("config.yml", "gold-to-win", 1);
		set("config.yml", "gold-collector-breaking.chance", 0);
		set("stats.yml", "Steve.KILLS", 4);
		// Everything written after enable() is on disk only, until the reload below reads it.
		enable();
		set("config.yml", "stats", "YAML");
		set("config.yml", "winner-commands", List.of("gr start %PLAYER%"));
		set("messages.yml", "PREFIX", "&5[Rush] ");
		set("arenas.yml", "arenas.alpha.maxPlayers", 1);
		StandInPlayer steve = server.join("Steve");
		StandInPlayer alex = server.join("Alex");
		alex.chat("/gr reload");
		assertTrue(said(alex, "You don't have permission to do that!"));
		server.dispatchCommand(server.getConsoleSender(), "gr reload");
		server.tick(20);
		assertTrue(said(server.getConsoleMessages(), "§5[Rush] §aAll configuration files successfully reloaded!"));
		steve.chat("/gr stats show");
		// A kill count of 4 read from stats.yml shows that stats now come from YAML.
		assertEquals("§6Kills: §74", steve.getOpenTopInventory().getItem(0).getItemMeta().getDisplayName());
		joinAlpha(steve);
		alex.chat("/gr join alpha");
		// The reloaded maxPlayers of 1 keeps Alex out, and the reply carries the new prefix.
		assertTrue(said(alex, "§5[Rush] §cArena §falpha§c is full!"));
		server.dispatchCommand(server.getConsoleSender(), "gr start alpha");
		server.tick(25);
		startAlpha();
		Block collector = world("alpha").getBlockAt(12, 1, 0);
		// Blue's collector is at 12 1 0. With gold-to-win at 1 and a breaking chance of 0, Steve's
		// single ingot wins, and the winner command runs with his name, giving the console this
		// arena reply.
		collector.setType(Material.PISTON_BASE);
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 1));
		server.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, collector));
		assertTrue(said(server.getConsoleMessages(), "§5[Rush] §cArena §fsteve§c doesn't exist!"));
		assertEquals(1, alpha().getBlueGold());
	}
}
