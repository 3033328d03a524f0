/*
 * Checks the stats window opened by "/gr stats show", first with counts read from stats.yml and
 * then with counts that a played game writes to a MySQL table. window() reads the display names of
 * slots 0, 3, 5 and 8 with colour codes removed; these hold kills, deaths, wins and losses in that
 * order. The second test needs a MySQL server it can reach.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class StatsTest extends ServerTest {

	@Test
	void statsShowOpensTheWindowWithTheStatsOfStatsYml() {
		set("stats.yml", "Steve.KILLS", 3);
		set("stats.yml", "Steve.DEATHS", 2);
		set("stats.yml", "Steve.WINS", 1);
		set("stats.yml", "Steve.LOSSES", 4);
		set("stats.yml", "Alex.WINS", 7);
		enable();
		StandInPlayer steve = server.join("Steve");
		server.join("Alex");
		steve.chat("/gr stats show");
		assertEquals("§6GoldRush: §8Steve", steve.getOpenTopInventory().getTitle());
		assertEquals(List.of("Kills: 3", "Deaths: 2", "Wins: 1", "Losses: 4"), window(steve));
		steve.chat("/gr stats show Alex");
		assertEquals("§6GoldRush: §8Alex", steve.getOpenTopInventory().getTitle());
		// Alex has only WINS in stats.yml, so the counts that are missing show as 0.
		assertEquals(List.of("Kills: 0", "Deaths: 0", "Wins: 7", "Losses: 0"), window(steve));
		steve.chat("/gr stats show Nobody");
		assertTrue(said(steve, "Player §fNobody§c isn't online!"));
		server.dispatchCommand(server.getConsoleSender(), "gr stats show");
		assertTrue(said(server.getConsoleMessages(), "Only players can use this command!"));
	}

	@Test
	void withMySqlKillsDeathsWinsAndLossesLandInTheTableAndAreShown() throws SQLException {
		try (Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/goldrush", "goldrush", "goldrush")) {
			// Dropping the table first means every row read below was written by this run.
			db.createStatement().execute("DROP TABLE IF EXISTS goldrush");
			arenas();
			set("config.yml", "stats", "MySQL");
			set("config.yml", "gold-to-win", 1);
			set("config.yml", "gold-collector-breaking.chance", 0);
			// The apostrophe in O'Neil checks that such a name is stored and read back intact, as
			// the row asserted below shows.
			StandInPlayer[] p = play("O'Neil", "Alex");
			StandInPlayer neil = p[0], alex = p[1];
			// O'Neil dies with Alex as the killer: Alex gets 1 kill and O'Neil 1 death.
			neil.kill(alex);
			server.tick(20);
			neil.respawn();
			// With gold-to-win 1 and a breaking chance of 0, one gold ingot delivered to the
			// piston at (12, 1, 0) wins the game for O'Neil's side: O'Neil gets 1 win and Alex 1
			// loss.
			Block collector = world("alpha").getBlockAt(12, 1, 0);
			collector.setType(Material.PISTON_BASE);
			neil.getInventory().addItem(new ItemStack(Material.GOLD_INGOT));
			server.callEvent(new PlayerInteractEvent(neil, Action.RIGHT_CLICK_BLOCK, collector));
			server.tick(20);
			List<String> rows = new ArrayList<>();
			ResultSet rs = db.createStatement().executeQuery("SELECT * FROM goldrush ORDER BY username");
			while (rs.next()) {
				rows.add(rs.getString("username") + " " + rs.getInt("kills") + " " + rs.getInt("deaths") + " " + rs.getInt("wins") + " " + rs.getInt("losses"));
			}
			assertEquals(List.of("Alex 1 0 0 1", "O'Neil 0 1 1 0"), rows);
			neil.chat("/gr stats show");
			assertEquals(List.of("Kills: 0", "Deaths: 1", "Wins: 1", "Losses: 0"), window(neil));
			neil.chat("/gr stats show Alex");
			assertEquals(List.of("Kills: 1", "Deaths: 0", "Wins: 0", "Losses: 1"), window(neil));
		}
	}

	private List<String> window(StandInPlayer p) {
		Inventory i = p.getOpenTopInventory();
		return Stream.of(0, 3, 5, 8).map(s -> ChatColor.stripColor(i.getItem(s).getItemMeta().getDisplayName())).toList();
	}
}
