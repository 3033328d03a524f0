// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.util.Vector;

public interface Entity {
    EntityType getType();
    Location getLocation();
    World getWorld();
    /** Moves the entity; false when the location has no world. */
    boolean teleport(Location location);
    void remove();
    boolean isDead();
    UUID getUniqueId();
    Vector getVelocity();
    void setVelocity(Vector velocity);
    float getFallDistance();
    void setFallDistance(float distance);
    int getFireTicks();
    void setFireTicks(int ticks);
}
