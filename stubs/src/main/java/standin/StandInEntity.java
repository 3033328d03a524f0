// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.util.Vector;

/** An entity with a place in a world; the world keeps the list of its (non-player) entities. */
public class StandInEntity implements Entity {
    protected final StandInServer server;
    private final EntityType type;
    protected Location location;
    private UUID uuid = UUID.randomUUID();
    private Vector velocity = new Vector();
    private float fallDistance;
    private int fireTicks;
    protected boolean dead;

    public StandInEntity(StandInServer server, EntityType type, Location location) {
        this.server = server;
        this.type = type;
        this.location = location.clone();
    }

    protected void setUniqueId(UUID id) { uuid = id; }

    @Override public EntityType getType() { return type; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public boolean isDead() { return dead; }

    @Override public boolean teleport(Location to) {
        if (to == null || to.getWorld() == null || dead) return false;
        World from = location.getWorld();
        location = to.clone();
        if (from != to.getWorld()) {
            if (from instanceof StandInWorld w) w.entities.remove(this);
            if (to.getWorld() instanceof StandInWorld w) w.entities.add(this);
        }
        return true;
    }


    /**
     * The entity leaves its world's list at once in this stub, whereas on the Bukkit server
     * remove() only marks it dead and the world drops it during a later tick.
     */
    @Override public void remove() {
        dead = true;
        if (location.getWorld() instanceof StandInWorld w) w.entities.remove(this);
    }

    @Override public Vector getVelocity() { return velocity.clone(); }
    @Override public void setVelocity(Vector v) { velocity = v.clone(); }
    @Override public float getFallDistance() { return fallDistance; }
    @Override public void setFallDistance(float d) { fallDistance = d; }
    @Override public int getFireTicks() { return fireTicks; }
    @Override public void setFireTicks(int t) { fireTicks = t; }
    @Override public String toString() { return getClass().getSimpleName() + "{" + type + " at " + location + "}"; }
}
