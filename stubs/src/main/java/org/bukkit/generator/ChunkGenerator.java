// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.generator;

import java.util.Random;
import org.bukkit.*;

/** Makes the blocks of new chunks. */
public abstract class ChunkGenerator {
    /**
     * Blocks of chunk (chunkX, chunkZ): 16 x 16 x 128 material ids at index (x * 16 + z) * 128 + y, 0 = air.
     * null leaves the chunk empty.
     */
    public byte[] generate(World world, Random random, int chunkX, int chunkZ) { return null; }

    /** A fixed spawn point for new worlds, or null. */
    public Location getFixedSpawnLocation(World world, Random random) { return null; }
}
