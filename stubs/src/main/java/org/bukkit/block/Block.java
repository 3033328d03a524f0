// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.block;

import org.bukkit.*;

public interface Block {
    Material getType();
    void setType(Material type);
    byte getData();
    void setData(byte data);
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    World getWorld();
    Chunk getChunk();
    BlockState getState();
}
