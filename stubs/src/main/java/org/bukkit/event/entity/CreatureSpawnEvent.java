// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    /**
     * Bukkit's constructor also takes a SpawnReason, which this stub lacks.
     */
    public CreatureSpawnEvent(LivingEntity spawnee) { super(spawnee); }
    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    public Location getLocation() { return entity.getLocation(); }
}
