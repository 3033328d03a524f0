// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.entity.*;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.*;

public class StandInLivingEntity extends StandInEntity implements LivingEntity {
    private double health = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private String customName;
    private boolean nameVisible, canPickup;
    protected EntityEquipment equipment = new StandInEquipment(this, null);
    protected Player killer;

    public StandInLivingEntity(StandInServer server, EntityType type, Location location) { super(server, type, location); }

    @Override public double getHealth() { return health; }

    @Override public void setHealth(double h) {
        if (h < 0 || h > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth());
        health = h;
    }

    /**
     * The maximum is a fixed 20 for every entity type in this stub, whereas Bukkit returns the
     * entity's own maximum (for example, less for a spider), so setHealth accepts or rejects
     * values that Bukkit would not.
     */
    @Override public double getMaxHealth() { return 20; }
    @Override public EntityEquipment getEquipment() { return equipment; }
    @Override public boolean addPotionEffect(PotionEffect e) { return addPotionEffect(e, false); }

    /**
     * When the entity already has this effect type and force is false, the stub keeps the old
     * effect only if it is stronger, or equally strong and longer, and otherwise replaces it.
     * Bukkit returns false for any existing effect of the type unless force is true.
     */
    @Override public boolean addPotionEffect(PotionEffect e, boolean force) {
        PotionEffect old = effects.get(e.getType());
        if (old != null && !force && (old.getAmplifier() > e.getAmplifier()
                || old.getAmplifier() == e.getAmplifier() && old.getDuration() > e.getDuration())) return false;
        effects.put(e.getType(), e);
        return true;
    }

    @Override public void removePotionEffect(PotionEffectType t) { effects.remove(t); }
    @Override public boolean hasPotionEffect(PotionEffectType t) { return effects.containsKey(t); }
    @Override public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String n) { customName = n; }
    @Override public boolean isCustomNameVisible() { return nameVisible; }
    @Override public void setCustomNameVisible(boolean v) { nameVisible = v; }
    @Override public boolean getCanPickupItems() { return canPickup; }
    @Override public void setCanPickupItems(boolean p) { canPickup = p; }
    @Override public Player getKiller() { return killer; }
}
