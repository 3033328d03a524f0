// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

public enum Effect { CLOUD, LARGE_SMOKE, FIREWORKS_SPARK, SMOKE, HEART, FLAME }
