// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

public final class Color {
    public static final Color BLUE = fromRGB(0x0000FF);
    public static final Color RED = fromRGB(0xFF0000);
    private final int rgb;

    /**
     * Drops bits above 24 silently; Bukkit's fromRGB throws on them.
     */
    private Color(int rgb) { this.rgb = rgb & 0xFFFFFF; }

    public static Color fromRGB(int rgb) { return new Color(rgb); }
    public int asRGB() { return rgb; }
    @Override public boolean equals(Object o) { return o instanceof Color c && c.rgb == rgb; }
    @Override public int hashCode() { return rgb; }
    @Override public String toString() { return String.format("Color[#%06X]", rgb); }
}
