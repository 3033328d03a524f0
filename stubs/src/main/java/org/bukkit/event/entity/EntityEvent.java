// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
    protected final Entity entity;
    protected EntityEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
