// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.util.Objects;
import org.bukkit.*;
import org.bukkit.block.*;

/** A view of one block position; the world holds the data. */
public class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x, y, z;

    StandInBlock(StandInWorld world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    static boolean isSign(Material m) { return m == Material.SIGN || m == Material.SIGN_POST || m == Material.WALL_SIGN; }

    @Override public Material getType() { return world.typeAt(x, y, z); }
    @Override public void setType(Material t) { world.setBlock(x, y, z, t, (byte) 0); }
    @Override public byte getData() { return world.dataAt(x, y, z); }
    @Override public void setData(byte d) { world.setBlock(x, y, z, getType(), d); }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public World getWorld() { return world; }
    @Override public Chunk getChunk() { return world.getChunkAt(this); }
    /**
     * A chest, furnace or other tile-entity block gets a plain State here, unlike Bukkit, which
     * gives its own BlockState subtype; only the three sign materials get a Sign.
     */
    @Override public BlockState getState() { return isSign(getType()) ? new SignState(this) : new State(this); }

    @Override public boolean equals(Object o) { return o instanceof StandInBlock b && b.world == world && b.x == x && b.y == y && b.z == z; }
    @Override public int hashCode() { return Objects.hash(world.getName(), x, y, z); }

    /** A snapshot of a block's type and data; update() writes it back if the block kept its type. */
    static class State implements BlockState {
        final StandInBlock block;
        final Material type;
        final byte data;

        State(StandInBlock b) { block = b; type = b.getType(); data = b.getData(); }
        @Override public Block getBlock() { return block; }
        @Override public Material getType() { return type; }
        @Override public byte getRawData() { return data; }
        @Override public Location getLocation() { return block.getLocation(); }

        @Override public boolean update() {
            if (block.getType() != type) return false;
            block.setData(data);
            return true;
        }
    }

    static class SignState extends State implements Sign {
        final String[] lines;

        SignState(StandInBlock b) { super(b); lines = b.world.signLines(b.x, b.y, b.z).clone(); }
        @Override public String[] getLines() { return lines.clone(); }
        @Override public String getLine(int i) { return lines[i]; }
        @Override public void setLine(int i, String l) { lines[i] = l == null ? "" : l; }

        @Override public boolean update() {
            if (!super.update()) return false;
            System.arraycopy(lines, 0, block.world.signLines(block.x, block.y, block.z), 0, 4);
            return true;
        }
    }
}
