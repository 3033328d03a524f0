// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.*;

public interface LivingEntity extends Entity {
    double getHealth();
    void setHealth(double health);
    double getMaxHealth();
    EntityEquipment getEquipment();
    boolean addPotionEffect(PotionEffect effect);
    boolean addPotionEffect(PotionEffect effect, boolean force);
    void removePotionEffect(PotionEffectType type);
    boolean hasPotionEffect(PotionEffectType type);
    Collection<PotionEffect> getActivePotionEffects();
    String getCustomName();
    void setCustomName(String name);
    boolean isCustomNameVisible();
    void setCustomNameVisible(boolean visible);
    boolean getCanPickupItems();
    void setCanPickupItems(boolean pickup);
    Player getKiller();
}
