// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    private final String name;
    private ChunkGenerator generator;

    public WorldCreator(String name) { this.name = name; }
    public String name() { return name; }
    public ChunkGenerator generator() { return generator; }
    public WorldCreator generator(ChunkGenerator g) { generator = g; return this; }
    public World createWorld() { return Bukkit.createWorld(this); }
}
