// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.util;

public class Vector implements Cloneable {
    private double x, y, z;

    public Vector() {}
    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    @Override public Vector clone() { return new Vector(x, y, z); }
    /**
     * Components must match exactly here, while Bukkit counts vectors as equal when each component
     * differs by less than a small epsilon.
     */
    @Override public boolean equals(Object o) { return o instanceof Vector v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return x + "," + y + "," + z; }
}
