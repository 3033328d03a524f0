// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
    private int level;
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    public FoodLevelChangeEvent(HumanEntity who, int level) { super(who); this.level = level; }
    @Override public HumanEntity getEntity() { return (HumanEntity) entity; }
    public int getFoodLevel() { return level; }
    public void setFoodLevel(int l) { level = Math.max(0, Math.min(20, l)); }
}
