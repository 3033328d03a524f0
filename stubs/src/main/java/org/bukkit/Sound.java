// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

public enum Sound { ENDERMAN_TELEPORT, ANVIL_LAND, LEVEL_UP, CLICK }
