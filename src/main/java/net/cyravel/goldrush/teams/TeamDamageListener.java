/*
 * Cancels player-on-player damage in arena worlds when both players are on the same scoreboard
 * team, Blue or Red. onTeammateHit covers direct hits. onTeammateShot covers arrows, snowballs,
 * eggs and thrown potions whose shooter is a player. Each path requires both players' lowercased
 * world names to be in plugin.allArenas. It then fetches the Arena for the victim's world from
 * ArenaManager and compares the two players' team names on that arena's scoreboard. Both handlers
 * receive every EntityDamageByEntityEvent at HIGH priority.
 */
package net.cyravel.goldrush.teams;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class TeamDamageListener implements Listener {
	/**
	 * Looked up by the name GoldRush when the listener is constructed, so that plugin must already
	 * be loaded or this field is null.
	 */
	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin("GoldRush");
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGH)
    public void onTeammateHit(EntityDamageByEntityEvent e) {
        Entity entity = e.getEntity();
        Entity damagerEntity = e.getDamager();
        // For projectile damage getDamager returns the projectile, not the player, so this check
        // passes only for direct hits.
        if (entity instanceof Player && damagerEntity instanceof Player) {
        	Player player = (Player) e.getEntity();
        	Player damager = (Player) e.getDamager();
        	// World names are lowercased before the lookup, so allArenas matches only if it holds
        	// lowercase names.
        	if(plugin.allArenas.contains(player.getWorld().getName().toLowerCase()) && plugin.allArenas.contains(damager.getWorld().getName().toLowerCase())) {
	        	// The arena comes from the victim's world alone; the damager's world only has to
	        	// be some arena.
	        	Arena arena = ArenaManager.getManager().getArena(player.getWorld().getName().toLowerCase());
				// If either player has no team on this arena's scoreboard, the handler leaves the
				// event as it is.
				if (arena.getScoreboard().getPlayerTeam(player) == null || (arena.getScoreboard().getPlayerTeam(damager) == null)) {
					return;
				}
				// Names are compared case-sensitively, so two players who share a team named blue
				// or Green, for example, are not protected.
				if(arena.getScoreboard().getPlayerTeam(damager).getName().equals("Blue") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Blue")) {
					e.setCancelled(true);
				}
				if(arena.getScoreboard().getPlayerTeam(damager).getName().equals("Red") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Red")) {
					e.setCancelled(true);
				}
        	}
        }
    }
	/**
	 * Runs on the same events as onTeammateHit. The instanceof chain selects one projectile type,
	 * and any other damager, including a player hitting directly, passes through with no effect.
	 */
	@SuppressWarnings("deprecation")

	@EventHandler(priority = EventPriority.HIGH)
    public void onTeammateShot(EntityDamageByEntityEvent e) {
		if(e.getDamager() instanceof Arrow) {
			Arrow arrow = (Arrow) e.getDamager();
			// The projectile's shooter takes the damager's place in every check; a shooter that is
			// not a player, such as a dispenser, leaves the event untouched.
			if(arrow.getShooter() instanceof Player && e.getEntity() instanceof Player) {
				Player shooter = (Player) arrow.getShooter();
				Player player = (Player) e.getEntity();
	        	if(plugin.allArenas.contains(player.getWorld().getName().toLowerCase()) && plugin.allArenas.contains(shooter.getWorld().getName().toLowerCase())) {
		        	// As with melee, the arena is taken from the victim's world.
		        	Arena arena = ArenaManager.getManager().getArena(player.getWorld().getName().toLowerCase());
					// A teamless shooter or victim keeps the hit.
					if (arena.getScoreboard().getPlayerTeam(player) == null || (arena.getScoreboard().getPlayerTeam(shooter) == null)) {
						return;
					}
					if(arena.getScoreboard().getPlayerTeam(shooter).getName().equals("Blue") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Blue")) {
						e.setCancelled(true);
					}
					if(arena.getScoreboard().getPlayerTeam(shooter).getName().equals("Red") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Red")) {
						e.setCancelled(true);
					}
	        	}
			}
		} else if(e.getDamager() instanceof Snowball) {
			// Snowballs use the same shooter, arena and team checks as the arrow branch.
			Snowball snowball = (Snowball) e.getDamager();
			if(snowball.getShooter() instanceof Player && e.getEntity() instanceof Player) {
				Player shooter = (Player) snowball.getShooter();
				Player player = (Player) e.getEntity();
	        	if(plugin.allArenas.contains(player.getWorld().getName().toLowerCase()) && plugin.allArenas.contains(shooter.getWorld().getName().toLowerCase())) {
		        	Arena arena = ArenaManager.getManager().getArena(player.getWorld().getName().toLowerCase());
					if (arena.getScoreboard().getPlayerTeam(player) == null || (arena.getScoreboard().getPlayerTeam(shooter) == null)) {
						return;
					}
					if(arena.getScoreboard().getPlayerTeam(shooter).getName().equals("Blue") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Blue")) {
						e.setCancelled(true);
					}
					if(arena.getScoreboard().getPlayerTeam(shooter).getName().equals("Red") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Red")) {
						e.setCancelled(true);
					}
	        	}
			}
		} else if(e.getDamager() instanceof Egg) {
			// Eggs use the same shooter, arena and team checks as the arrow branch.
			Egg egg = (Egg) e.getDamager();
			if(egg.getShooter() instanceof Player && e.getEntity() instanceof Player) {
				Player shooter = (Player) egg.getShooter();
				Player player = (Player) e.getEntity();
	        	if(plugin.allArenas.contains(player.getWorld().getName().toLowerCase()) && plugin.allArenas.contains(shooter.getWorld().getName().toLowerCase())) {
		        	Arena arena = ArenaManager.getManager().getArena(player.getWorld().getName().toLowerCase());
					if (arena.getScoreboard().getPlayerTeam(player) == null || (arena.getScoreboard().getPlayerTeam(shooter) == null)) {
						return;
					}
					if(arena.getScoreboard().getPlayerTeam(shooter).getName().equals("Blue") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Blue")) {
						e.setCancelled(true);
					}
					if(arena.getScoreboard().getPlayerTeam(shooter).getName().equals("Red") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Red")) {
						e.setCancelled(true);
					}
	        	}
			}
		} else if(e.getDamager() instanceof ThrownPotion) {
			// Thrown potions use the same shooter, arena and team checks as the arrow branch.
			ThrownPotion potion = (ThrownPotion) e.getDamager();
			if(potion.getShooter() instanceof Player && e.getEntity() instanceof Player) {
				Player shooter = (Player) potion.getShooter();
				Player player = (Player) e.getEntity();
	        	if(plugin.allArenas.contains(player.getWorld().getName().toLowerCase()) && plugin.allArenas.contains(shooter.getWorld().getName().toLowerCase())) {
		        	Arena arena = ArenaManager.getManager().getArena(player.getWorld().getName().toLowerCase());
					if (arena.getScoreboard().getPlayerTeam(player) == null || (arena.getScoreboard().getPlayerTeam(shooter) == null)) {
						return;
					}
					if(arena.getScoreboard().getPlayerTeam(shooter).getName().equals("Blue") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Blue")) {
						e.setCancelled(true);
					}
					if(arena.getScoreboard().getPlayerTeam(shooter).getName().equals("Red") && arena.getScoreboard().getPlayerTeam(player).getName().equals("Red")) {
						e.setCancelled(true);
					}
	        	}
			}
		}
	}
	
}
