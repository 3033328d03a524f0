// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

import java.util.Objects;

public class Location implements Cloneable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0f, 0f); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public void setWorld(World w) { world = w; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setX(double v) { x = v; }
    public void setY(double v) { y = v; }
    public void setZ(double v) { z = v; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void setYaw(float v) { yaw = v; }
    public void setPitch(float v) { pitch = v; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }

    public double distanceSquared(Location o) {
        // Two locations with a null world pass here and get a distance, where Bukkit throws for a
        // null world.
        if (o == null || o.world != world) throw new IllegalArgumentException("Cannot measure distance between different worlds");
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }
    public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }

    @Override public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

    @Override public boolean equals(Object o) {
        return o instanceof Location l && Objects.equals(l.world, world) && Double.compare(l.x, x) == 0 && Double.compare(l.y, y) == 0
                && Double.compare(l.z, z) == 0 && Float.compare(l.yaw, yaw) == 0 && Float.compare(l.pitch, pitch) == 0;
    }
    @Override public int hashCode() { return Objects.hash(world, x, y, z, yaw, pitch); }
    @Override public String toString() {
        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",yaw=" + yaw + ",pitch=" + pitch + "}";
    }
}
