/*
 * Generates empty plains chunks with a single bedrock block at the world origin, and places the
 * fixed spawn on the highest block at x 0, z 0.
 */
package net.cyravel.goldrush.maps;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

public class VoidGenerator extends ChunkGenerator {
	public Location getFixedSpawnLocation(World world, Random random) {
		return new Location(world, 0D, world.getHighestBlockYAt(0, 0), 0D);
		
	}
	@SuppressWarnings("deprecation")
	public byte[] generate(World world, Random r, int chunkX, int chunkZ) {
		byte[] b = new byte[32768];
		// In this byte layout index 0 is local x 0, z 0, y 0, so only chunk 0,0 gets a block.
		if(chunkX == 0 && chunkZ == 0) {
			b[0] = (byte) Material.BEDROCK.getId();
		}
		
		for(int x = 0; x < 16; x++) {
			for(int z = 0; z < 16; z++) {
				world.setBiome(chunkX * 16 + x, chunkZ * 16 + z, Biome.PLAINS);
			}
		}
		return b;
	}
}
