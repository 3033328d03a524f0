/*
 * Checks the work done on server ticks during a running alpha game: withered zones,
 * Diamond-Teleporter pads, the pad and collector particles for each server version, and the pigman
 * and orb spawners. The last two tests cover an arena set up after enable and an arena removed
 * after enable. The removal must leave the repeating work running with nothing on standard error.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.PigZombie;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInPlayer;
import standin.StandInPlayer.Shown;

class ArenaTimersTest extends ServerTest {

	@Test
	void witheredZonesWitherIntrudersAndUnlockedPadsTeleportSneakers() {
		arenas();
		set("arenas.yml", "arenas.alpha.Diamond-Teleporters.Red.Position2", null);
		StandInPlayer[] p = play("Steve", "Alex");
		StandInPlayer steve = p[0], alex = p[1];
		World w = world("alpha");
		// Steve at x -22.5 is inside the withered zone and Alex, one block out at -23.5, is not,
		// so only Steve withers.
		steve.teleport(new Location(w, -22.5, 1, 0.5));
		alex.teleport(new Location(w, -23.5, 1, 0.5));
		server.tick(20);
		assertTrue(steve.hasPotionEffect(PotionEffectType.WITHER));
		assertFalse(alex.hasPotionEffect(PotionEffectType.WITHER));
		steve.teleport(new Location(w, 5.5, 1, 10.5));
		server.tick(20);
		assertFalse(steve.hasPotionEffect(PotionEffectType.WITHER));
		assertTrue(said(steve, "Sneak to use the Diamond-Teleporter."));
		steve.setSneaking(true);
		server.tick(20);
		assertTrue(said(steve, "Your team hasn't unlocked the Diamond-Teleporter yet!"));
		// A locked pad leaves the sneaking player where he stood.
		assertEquals(new Location(w, 5.5, 1, 10.5), steve.getLocation());
		alpha().setBlueDiamondTPOpen(true);
		server.tick(20);
		// Once Blue's pad opens, Steve lands on its second position, x 5.5 z -9.5, at 0.1 above
		// the floor.
		assertEquals(new Location(w, 5.5, 1.1, -9.5), steve.getLocation());
		assertEquals(Sound.ENDERMAN_TELEPORT, steve.getSoundsHeard().get(0).sound());
		alpha().setRedDiamondTPOpen(true);
		alex.teleport(new Location(w, -4.5, 1, 10.5));
		alex.setSneaking(true);
		server.tick(20);
		assertTrue(said(alex, "The second position of this Diamond-Teleporter isn't set!"));
		// Alex stays on the Red pad; block x -5 is where x -4.5 floors to.
		assertEquals(-5, alex.getLocation().getBlockX());
	}

	@ParameterizedTest
	@ValueSource(strings = { "1.7", "1.8", "1.8.3", "1.9" })
	void padAndCollectorParticlesFollowTheServerVersion(String version) {
		arenas();
		set("config.yml", "server-version", version);
		set("config.yml", "gold-collector-breaking.chance", 0);
		StandInPlayer steve = play("Steve", "Alex")[0];
		World w = world("alpha");
		// Versions 1.7, 1.8 and 1.8.3 show the pad and collector particles through the effect API,
		// and 1.9 shows none.
		boolean shown = !version.equals("1.9");
		steve.getEffectsShown().clear();
		server.tick(10);
		assertEquals(shown, steve.getEffectsShown().contains(new Shown(Effect.LARGE_SMOKE, new Location(w, 5.5, 2, 10.5), 10)));
		// While both pads are locked, the 10 smoke particles over the Blue pad are one of four
		// effects in ten ticks.
		assertEquals(shown ? 4 : 0, steve.getEffectsShown().size());
		alpha().setBlueDiamondTPOpen(true);
		steve.getEffectsShown().clear();
		server.tick(10);
		// An open pad shows 25 cloud particles over its target and loses its smoke, while the
		// still-locked Red pad keeps its 10 smoke particles.
		assertEquals(shown, steve.getEffectsShown().contains(new Shown(Effect.CLOUD, new Location(w, 5.5, 2, -9.5), 25)));
		assertEquals(shown, steve.getEffectsShown().contains(new Shown(Effect.LARGE_SMOKE, new Location(w, -4.5, 2, 10.5), 10)));
		assertFalse(steve.getEffectsShown().contains(new Shown(Effect.LARGE_SMOKE, new Location(w, 5.5, 2, 10.5), 10)));
		Block collector = w.getBlockAt(12, 1, 0);
		collector.setType(Material.PISTON_BASE);
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 1));
		steve.getEffectsShown().clear();
		server.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, collector));
		assertEquals(1, alpha().getBlueGold());
		// A deposit gives one burst of 25 firework sparks at the collector block's corner, and
		// with breaking chance 0 the game goes on.
		assertEquals(shown ? List.of(new Shown(Effect.FIREWORKS_SPARK, new Location(w, 12, 1, 0), 25)) : List.of(), steve.getEffectsShown());
		assertTrue(alpha().isInGame());
	}

	@Test
	void spawnersKeepGoldGearedPigmenAndOrbsAtTheirCounts() {
		arenas();
		set("config.yml", "pigman-loot", true);
		set("config.yml", "pigman-loot-chance", 0.5);
		play("Steve", "Alex");
		// Two hundred ticks let the spawners reach their counts: five pigmen and ten orbs.
		server.tick(200);
		World w = world("alpha");
		assertEquals(5, w.getEntitiesByClass(PigZombie.class).size());
		for (PigZombie pig : w.getEntitiesByClass(PigZombie.class)) {
			assertEquals(new Location(w, 0.5, 8, 30.5), pig.getLocation());
			assertEquals(Material.GOLD_HELMET, pig.getEquipment().getHelmet().getType());
			assertEquals(Material.GOLD_CHESTPLATE, pig.getEquipment().getChestplate().getType());
			assertEquals(Material.GOLD_LEGGINGS, pig.getEquipment().getLeggings().getType());
			assertEquals(Material.GOLD_BOOTS, pig.getEquipment().getBoots().getType());
			// The helmet drop chance follows pigman-loot-chance, 0.5.
			assertEquals(0.5f, pig.getEquipment().getHelmetDropChance());
		}
		assertEquals(10, w.getEntitiesByClass(ExperienceOrb.class).size());
		int atFirst = 0;
		for (ExperienceOrb orb : w.getEntitiesByClass(ExperienceOrb.class)) {
			assertEquals(5, orb.getExperience());
			atFirst += orb.getLocation().equals(new Location(w, 3.5, 4, 30.5)) ? 1 : 0;
		}
		// Half the orbs sit on the spawn point 3.5 4 30.5, and each orb is worth 5 experience.
		assertEquals(5, atFirst);
	}

	@Test
	void anArenaCreatedAndSetUpAfterEnableGetsItsPigmenAndWitheredZones() {
		enable();
		StandInPlayer steve = server.join("Steve"), alex = server.join("Alex");
		steve.setOp(true);
		steve.chat("/gr arena create alpha 3 3 2 4");
		server.tick(5);
		// The setup is written after the arena was created by command, and only the reload follows
		// it, so the pigmen and the wither below must come from what the reload read.
		arenas();
		server.dispatchCommand(server.getConsoleSender(), "gr reload");
		joinAlpha(steve, alex);
		startAlpha();
		steve.teleport(new Location(world("alpha"), -22.5, 1, 0.5));
		server.tick(20);
		assertFalse(world("alpha").getEntitiesByClass(PigZombie.class).isEmpty());
		assertTrue(steve.hasPotionEffect(PotionEffectType.WITHER));
	}

	@Test
	void removingAnArenaThatWasThereAtEnableLeavesTheTimersRunningCleanly() {
		arenas();
		enable();
		// Nothing on standard error during the 200 ticks after the removal shows that the
		// repeating work ran without error once the arena was gone.
		assertEquals("", stderr(() -> {
			server.dispatchCommand(server.getConsoleSender(), "gr arena remove alpha");
			server.tick(200);
		}));
	}
}
