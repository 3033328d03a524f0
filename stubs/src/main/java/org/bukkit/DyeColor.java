// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

public enum DyeColor {
    BLUE(Color.BLUE), RED(Color.RED);
    private final Color color;
    DyeColor(Color c) { color = c; }
    public Color getColor() { return color; }
}
