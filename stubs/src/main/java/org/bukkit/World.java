// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

import java.util.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    Chunk getChunkAt(Block block);
    List<Entity> getEntities();
    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type);
    <T extends Entity> T spawn(Location location, Class<T> type);
    List<Player> getPlayers();
    Location getSpawnLocation();
    boolean setSpawnLocation(int x, int y, int z);
    int getHighestBlockYAt(int x, int z);
    int getHighestBlockYAt(Location location);
    boolean setGameRuleValue(String rule, String value);
    String getGameRuleValue(String rule);
    void setBiome(int x, int z, Biome biome);
    void save();
    Spigot spigot();

    /** Particle display of the 1.8 servers; the stand-in's world overrides playEffect. */
    class Spigot {
        public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
                float speed, int particleCount, int radius) {
        }
    }
}
