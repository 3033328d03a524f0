// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.block;

import org.bukkit.*;

public interface BlockState {
    Block getBlock();
    Material getType();
    byte getRawData();
    Location getLocation();
    /** Writes this state back into the world. */
    boolean update();
}
