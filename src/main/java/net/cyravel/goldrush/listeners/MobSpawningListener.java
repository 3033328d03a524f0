/*
 * Cancels creature spawns in any world whose lowercased name is listed in plugin.allArenas. Pig
 * zombies and villagers are the two kinds still allowed to spawn there.
 */
package net.cyravel.goldrush.listeners;

import net.cyravel.goldrush.GoldRush;

import org.bukkit.Bukkit;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class MobSpawningListener implements Listener {
	
	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin("GoldRush");
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onMobSpawn(CreatureSpawnEvent event) {
		// Names in allArenas are matched against the lowercased world name, so a world called
		// Arena1 matches the entry arena1.
		if(plugin.allArenas.contains(event.getLocation().getWorld().getName().toLowerCase())) {
			if(event.getLocation().getWorld().getName().equalsIgnoreCase(event.getLocation().getWorld().getName().toLowerCase())) {
				// Any other entity type is cancelled, whatever the spawn reason.
				if(!(event.getEntity() instanceof PigZombie)) {
					if(!(event.getEntity() instanceof Villager)) {
						event.setCancelled(true);
					}
				}
			}
		}
	}

}
