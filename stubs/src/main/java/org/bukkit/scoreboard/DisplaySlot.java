// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.scoreboard;

public enum DisplaySlot { BELOW_NAME, PLAYER_LIST, SIDEBAR }
