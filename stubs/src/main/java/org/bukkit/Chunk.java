// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

public interface Chunk {
    int getX();
    int getZ();
    boolean isLoaded();
}
