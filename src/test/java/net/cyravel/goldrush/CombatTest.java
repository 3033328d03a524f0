/*
 * Checks kills, damage and hunger in the alpha arena: the kill message, the drops, the attacker
 * and victim commands, stats, the respawn with a new kit, no harm before the game or between
 * teammates, and gear that never wears out. The helpers at the end fire damage events or spawn a
 * shot. The damage helpers report whether a listener cancelled the event.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CombatTest extends ServerTest {

	@Test
	void aKillIsAnnouncedCountedAndTheVictimRespawnsKittedAtTheTeamSpawn() {
		arenas();
		set("config.yml", "attacker-commands", List.of("/gr arena remove %PLAYER%"));
		set("config.yml", "victim-commands", List.of("gr arena remove %PLAYER%"));
		StandInPlayer[] p = play("Steve", "Alex");
		StandInPlayer steve = p[0], alex = p[1];
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 2), new ItemStack(Material.GOLD_NUGGET), new ItemStack(Material.ROTTEN_FLESH));
		PlayerDeathEvent death = steve.kill(alex);
		// The default death message is cleared, and the kill is told in team colours instead: the
		// victim in Blue, the killer in Red.
		assertNull(death.getDeathMessage());
		// Only the gold drops, because the kit pieces carry the soulbound lore and
		// SoulboundListener takes them out of the drop list.
		assertEquals(List.of(Material.GOLD_INGOT, Material.GOLD_NUGGET), death.getDrops().stream().map(ItemStack::getType).toList());
		assertTrue(said(alex, "§9Steve §fwas killed by §cAlex"));
		assertTrue(said(server.getConsoleMessages(), "Arena §falex§c doesn't exist!"));
		assertTrue(said(server.getConsoleMessages(), "Arena §fsteve§c doesn't exist!"));
		server.tick(20);
		// Within a second stats.yml counts the kill for Alex and the death for Steve, and no death
		// for Alex.
		assertEquals(1, yaml("stats.yml").getInt("Alex.KILLS"));
		assertEquals(1, yaml("stats.yml").getInt("Steve.DEATHS"));
		assertFalse(yaml("stats.yml").contains("Alex.DEATHS"));
		assertFalse(steve.isDead());
		// Steve respawns at the Blue spawn, 10.5 1 0.5, with a fresh wooden sword and blue leather
		// armour.
		assertEquals(new Location(world("alpha"), 10.5, 1, 0.5), steve.getLocation());
		assertEquals(Material.WOOD_SWORD, steve.getInventory().getItem(0).getType());
		assertEquals(Color.BLUE, ((LeatherArmorMeta) steve.getInventory().getHelmet().getItemMeta()).getColor());
		server.tick(10);
		assertTrue(steve.hasPotionEffect(PotionEffectType.SPEED));
		FoodLevelChangeEvent hunger = server.callEvent(new FoodLevelChangeEvent(steve, 15));
		assertTrue(hunger.isCancelled());
		// The hunger change is cancelled and the food level is set back to 20.
		assertEquals(20, hunger.getFoodLevel());
	}

	@Test
	void beforeTheGameArenaPlayersTakeNoDamageAndComeBackToTheJoinPoint() {
		arenas();
		set("config.yml", "gold-dropping", false);
		set("config.yml", "unbreakable-items", false);
		set("config.yml", "victim-commands", List.of("gr arena remove %PLAYER%"));
		enable();
		StandInPlayer steve = server.join("Steve"), alex = server.join("Alex");
		joinAlpha(steve);
		Location join = new Location(world("alpha"), 0.5, 1, 0.5);
		steve.getInventory().setItem(0, new ItemStack(Material.IRON_SWORD));
		steve.getInventory().getItem(0).setDurability((short) 30);
		// Before the game, fall damage to an arena player is cancelled, and his sword keeps its
		// wear of 30.
		assertTrue(damage(steve, DamageCause.FALL));
		assertEquals(30, steve.getInventory().getItem(0).getDurability());
		assertTrue(hit(alex, steve));
		// Alex isn't in the arena, so his fall damage goes through.
		assertFalse(damage(alex, DamageCause.FALL));
		steve.teleport(new Location(world("alpha"), 7, -60, 7));
		assertTrue(damage(steve, DamageCause.VOID));
		// Void damage is cancelled and sends Steve back to the join point.
		assertEquals(join, steve.getLocation());
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT));
		// With gold-dropping off, not even the gold drops, yet the victim command still runs.
		assertTrue(steve.kill(null).getDrops().isEmpty());
		assertTrue(said(server.getConsoleMessages(), "Arena §fsteve§c doesn't exist!"));
		server.tick(20);
		assertEquals(1, yaml("stats.yml").getInt("Steve.DEATHS"));
		assertEquals(join, steve.getLocation());
		// After this death Steve is back at the join point with an empty first slot.
		assertNull(steve.getInventory().getItem(0));
	}

	@Test
	void teammatesCannotHurtEachOtherAndGearDoesNotWearOut() {
		arenas();
		StandInPlayer[] p = play("Steve", "Alex", "Bob");
		StandInPlayer steve = p[0], alex = p[1], bob = p[2];
		// Bob, the third player, is on Steve's team, so his punch and shots are cancelled while
		// Alex's shots go through.
		assertTrue(hit(bob, steve));
		for (Class<? extends Projectile> type : List.of(Arrow.class, Snowball.class, Egg.class, ThrownPotion.class)) {
			assertTrue(hit(shot(type, bob), steve), type.getSimpleName());
			assertFalse(hit(shot(type, alex), steve), type.getSimpleName());
		}
		steve.getInventory().getItem(0).setDurability((short) 30);
		steve.getInventory().getHelmet().setDurability((short) 20);
		assertFalse(hit(alex, steve));
		// The enemy hit is allowed, and the sword and helmet wear are both reset to 0.
		assertEquals(0, steve.getInventory().getItem(0).getDurability());
		assertEquals(0, steve.getInventory().getHelmet().getDurability());
		steve.getInventory().getItem(0).setDurability((short) 30);
		server.callEvent(new PlayerInteractEvent(steve, Action.LEFT_CLICK_AIR, null));
		// A left click in the air also resets the held sword's wear.
		assertEquals(0, steve.getInventory().getItem(0).getDurability());
	}

	private boolean damage(StandInPlayer p, DamageCause cause) {
		// The damage amount is fixed at 4, and the result is true when a listener cancelled the
		// event.
		return server.callEvent(new EntityDamageEvent(p, cause, 4)).isCancelled();
	}

	private boolean hit(Entity damager, StandInPlayer victim) {
		return server.callEvent(new EntityDamageByEntityEvent(damager, victim, DamageCause.ENTITY_ATTACK, 4)).isCancelled();
	}

	private Projectile shot(Class<? extends Projectile> type, StandInPlayer shooter) {
		Projectile shot = world("alpha").spawn(shooter.getLocation(), type);
		shot.setShooter(shooter);
		return shot;
	}
}
