// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    /**
     * Only ten causes here; Bukkit's DamageCause has more, such as DROWNING and STARVATION.
     */
    public enum DamageCause { CONTACT, ENTITY_ATTACK, PROJECTILE, FALL, FIRE, LAVA, VOID, MAGIC, WITHER, CUSTOM }

    private final DamageCause cause;
    private double damage;
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) { super(entity); this.cause = cause; this.damage = damage; }
    public DamageCause getCause() { return cause; }
    public double getDamage() { return damage; }
    public void setDamage(double d) { damage = d; }
}
