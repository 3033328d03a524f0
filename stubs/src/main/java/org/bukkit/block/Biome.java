// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.block;

public enum Biome { PLAINS, DESERT, FOREST, OCEAN }
