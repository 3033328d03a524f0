/*
 * Tests the arena protections inside alpha's ProtectedZone, which runs from -30 to 30 on X and Z
 * and from 0 to 30 on Y. There, block breaks and places are cancelled, commands other than
 * GoldRush ones are refused, mob spawns are cancelled, and the villager shops take no damage. It
 * also tests the exceptions: ops, the gr.bypass.commands permission, other worlds and blocks
 * outside the zone. Events are fired directly and their cancelled flag is read.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import standin.StandInLivingEntity;
import standin.StandInPlayer;

class ProtectionTest extends ServerTest {

	private static final String REFUSED = "Only GoldRush commands can be used in the arena!";

	@Test
	void arenaPlayersCannotBuildRunOtherCommandsSpawnMobsOrHurtTheShops() {
		arenas();
		StandInPlayer steve = play("Steve", "Alex")[0];
		World w = world("alpha");
		assertTrue(refusedBreak(steve, w.getBlockAt(0, 1, 0)));
		// 30 30 -30 is a corner of the zone and is still protected.
		assertTrue(server.callEvent(new BlockPlaceEvent(w.getBlockAt(30, 30, -30), steve)).isCancelled());
		steve.chat("/say hi");
		assertTrue(said(steve, REFUSED));
		// The refused command does not also reach the server's unknown-command reply.
		assertFalse(said(steve, "Unknown command"));
		assertTrue(refusedSpawn(EntityType.ZOMBIE, w));
		// Once the game has started, world alpha holds two villagers and at least one pig zombie.
		assertEquals(2, w.getEntitiesByClass(Villager.class).size());
		assertFalse(w.getEntitiesByClass(PigZombie.class).isEmpty());
		for (Villager shop : w.getEntitiesByClass(Villager.class)) {
			assertTrue(server.callEvent(new EntityDamageEvent(shop, DamageCause.ENTITY_ATTACK, 5)).isCancelled());
		}
	}

	@Test
	void opsBypassersOtherWorldsAndBlocksOutsideTheZoneAreLeftAlone() {
		arenas();
		StandInPlayer[] p = play("Steve", "Alex");
		StandInPlayer steve = p[0], alex = p[1], bob = server.join("Bob");
		World w = world("alpha");
		// X 31 lies just past the zone's X2 of 30, so the break is allowed.
		assertFalse(refusedBreak(steve, w.getBlockAt(31, 1, 0)));
		alex.setOp(true);
		assertFalse(refusedBreak(alex, w.getBlockAt(0, 1, 0)));
		assertFalse(server.callEvent(new BlockPlaceEvent(w.getBlockAt(0, 1, 0), alex)).isCancelled());
		// /goldrush arenas is a GoldRush command and is answered inside the arena.
		steve.chat("/goldrush arenas");
		assertTrue(said(steve, "§f- §7alpha"));
		steve.setPermission("gr.bypass.commands", true);
		steve.chat("/say hi");
		bob.chat("/say hi");
		for (StandInPlayer x : new StandInPlayer[] { steve, alex, bob }) {
			assertFalse(said(x, REFUSED));
		}
		assertTrue(said(bob, "Unknown command"));
		assertFalse(refusedSpawn(EntityType.ZOMBIE, world("world")));
		// A villager in the lobby world can still be damaged.
		assertFalse(server.callEvent(new EntityDamageEvent(world("world").spawn(new Location(world("world"), 0, 64, 0), Villager.class), DamageCause.ENTITY_ATTACK, 5)).isCancelled());
		set("arenas.yml", "arenas.alpha.ProtectedZone", null);
		assertFalse(refusedBreak(steve, w.getBlockAt(0, 1, 0)));
		assertTrue(said(steve, "This arena does not have ProtectedZone positions!"));
	}

	private boolean refusedBreak(StandInPlayer p, Block b) {
		return server.callEvent(new BlockBreakEvent(b, p)).isCancelled();
	}

	/**
	 * Fires a spawn event for an entity of the given type at 0 1 0 in the world and reports
	 * whether it was cancelled.
	 */
	private boolean refusedSpawn(EntityType type, World w) {
		return server.callEvent(new CreatureSpawnEvent(new StandInLivingEntity(server, type, new Location(w, 0, 1, 0)))).isCancelled();
	}
}
