// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
}
