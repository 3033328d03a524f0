/*
 * Checks GoldRush signs end to end: sign() places a sign post in world "world" at (x, 64, 3) and
 * fires a SignChangeEvent with the typed lines, and lines() reads back what the plugin wrote,
 * joined by "|". The tests create join, leave and stats signs and use them. They also check that a
 * join sign stored in signs.yml is redrawn by a timer, and that creating and breaking signs needs
 * permissions and an existing arena.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class SignsTest extends ServerTest {

	private Block sign(int x, StandInPlayer p, String... lines) {
		Block b = world("world").getBlockAt(x, 64, 3);
		b.setType(Material.SIGN_POST);
		server.callEvent(new SignChangeEvent(b, p, lines));
		return b;
	}

	/**
	 * Blank sign lines appear as nothing between bars, so "§5[Leave]||" means lines three and four
	 * are empty.
	 */
	private String lines(Block b) {
		return String.join("|", ((Sign) b.getState()).getLines());
	}

	private void rightClick(StandInPlayer p, Block b) {
		server.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b));
	}

	@Test
	void writtenSignsJoinLeaveAndShowStats() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		steve.setOp(true);
		// The headers "[GR]", "[GoldRush]" and "[goldrush]" are all accepted, and the arena name
		// "Alpha" is written back in lower case.
		Block join = sign(0, steve, "[GR]", "Alpha");
		Block leave = sign(1, steve, "[GoldRush]", "[leave]");
		Block stats = sign(2, steve, "[goldrush]", "[Stats]");
		assertEquals("§6[GoldRush]|alpha|§aWaiting|0/4", lines(join));
		assertEquals("§6[GoldRush]|§5[Leave]||", lines(leave));
		assertEquals("§6[GoldRush]|§2[Stats]||", lines(stats));
		assertTrue(said(steve, "Arena join sign successfully created!"));
		assertEquals("world 0 64 3", yaml("signs.yml").getString("signs.alpha.World") + " " + yaml("signs.yml").getInt("signs.alpha.X") + " "
				+ yaml("signs.yml").getInt("signs.alpha.Y") + " " + yaml("signs.yml").getInt("signs.alpha.Z"));
		StandInPlayer alex = server.join("Alex");
		rightClick(alex, stats);
		assertEquals("§6GoldRush: §8Alex", alex.getOpenTopInventory().getTitle());
		// Two quick clicks: the second is refused with a wait message, and Alex is in the arena
		// world only after 35 ticks.
		rightClick(alex, join);
		rightClick(alex, join);
		assertTrue(said(alex, "Wait before clicking again!"));
		server.tick(35);
		assertEquals("alpha", alex.getWorld().getName());
		assertEquals("§6[GoldRush]|alpha|§aWaiting|1/4", lines(join));
		rightClick(alex, leave);
		assertEquals("world", alex.getWorld().getName());
		assertTrue(said(alex, "You left the arena."));
	}

	@Test
	void theSignTimerShowsTheGameStateAndPlayers() {
		arenas();
		set("signs.yml", "signs.alpha.World", "world");
		set("signs.yml", "signs.alpha.X", 0);
		set("signs.yml", "signs.alpha.Y", 64);
		set("signs.yml", "signs.alpha.Z", 3);
		// Before enable() this sign exists only as a block and a signs.yml entry, so the right
		// text straight after enable() shows that stored signs are drawn when the plugin starts.
		Block b = world("world").getBlockAt(0, 64, 3);
		b.setType(Material.SIGN_POST);
		enable();
		assertEquals("§6[GoldRush]|alpha|§aWaiting|0/4", lines(b));
		joinAlpha(server.join("Steve"), server.join("Alex"));
		// The new player count must show within 15 ticks, which bounds how slowly the sign refresh
		// may run.
		server.tick(15);
		assertEquals("§6[GoldRush]|alpha|§aWaiting|2/4", lines(b));
		startAlpha();
		server.tick(15);
		assertEquals("§6[GoldRush]|alpha|§cRunning|2/4", lines(b));
	}

	@Test
	void signsNeedPermissionsAndAnExistingArena() {
		arenas();
		enable();
		StandInPlayer alex = server.join("Alex");
		// Without gr.sign.create the lines stay exactly as typed and no signs.yml entry is
		// written.
		assertEquals("[GoldRush]|alpha||", lines(sign(0, alex, "[GoldRush]", "alpha")));
		assertTrue(said(alex, "You don't have permission to do that!"));
		assertFalse(yaml("signs.yml").contains("signs.alpha"));
		alex.setPermission("gr.sign.create", true);
		assertEquals("§6[GoldRush]|§cArena doesn't|§cexist!|", lines(sign(1, alex, "[GR]", "nowhere")));
		Block b = sign(2, alex, "[GR]", "alpha");
		alex.getMessages().clear();
		assertTrue(server.callEvent(new BlockBreakEvent(b, alex)).isCancelled());
		assertTrue(said(alex, "You don't have permission to do that!"));
		assertTrue(yaml("signs.yml").contains("signs.alpha"));
		alex.setPermission("gr.sign.remove", true);
		assertFalse(server.callEvent(new BlockBreakEvent(b, alex)).isCancelled());
		assertFalse(yaml("signs.yml").contains("signs.alpha"));
		assertTrue(said(alex, "GoldRush sign successfully removed!"));
	}
}
