// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.generator.ChunkGenerator;

/**
 * Blocks are kept sparsely (air is absent). Chunks are generated on first access by the creator's generator.
 * save() writes NAME/blocks.txt in the working directory; a world of that name is loaded from it.
 */
public class StandInWorld implements World {
    public static final String SAVE_FILE = "blocks.txt";
    private final StandInServer server;
    private final String name;
    private final ChunkGenerator generator;
    private final long seed;
    private final Map<Long, Cell> blocks = new HashMap<>();
    private final Set<Long> chunks = new LinkedHashSet<>();
    private final Map<String, String> rules = new LinkedHashMap<>();
    final List<StandInEntity> entities = new ArrayList<>();
    private Location spawn;
    boolean loaded = true;

    private static final class Cell {
        final Material type;
        final byte data;
        final String[] lines;

        Cell(Material type, byte data, String[] lines) {
            this.type = type;
            this.data = data;
            this.lines = lines != null || !StandInBlock.isSign(type) ? lines : new String[] {"", "", "", ""};
        }
    }

    StandInWorld(StandInServer server, String name, ChunkGenerator generator) {
        this.server = server;
        this.name = name;
        this.generator = generator;
        // The seed is the name's hash code, so worlds with the same name always generate alike,
        // whereas a real server takes the seed from its settings.
        this.seed = name.hashCode();
        this.spawn = new Location(this, 0, 64, 0);
    }

    /** After a load or a fresh start: the generator's fixed spawn, else on top of column 0,0. */
    void initSpawn() {
        Location fixed = generator == null ? null : generator.getFixedSpawnLocation(this, new Random(seed));
        spawn = fixed != null ? fixed.clone() : new Location(this, 0, getHighestBlockYAt(0, 0), 0);
        spawn.setWorld(this);
    }

    private static long key(int x, int y, int z) { return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF); }
    private static long chunkKey(int cx, int cz) { return ((long) cx << 32) | (cz & 0xFFFFFFFFL); }

    private void ensureChunk(int x, int z) {
        int cx = x >> 4, cz = z >> 4;
        if (!chunks.add(chunkKey(cx, cz)) || generator == null) return;
        byte[] b = generator.generate(this, new Random(seed ^ chunkKey(cx, cz) * 31), cx, cz);
        if (b == null) return;
        for (int i = 0; i < Math.min(b.length, 32768); i++) {
            Material m = b[i] == 0 ? null : Material.getMaterial(b[i] & 0xFF);
            if (m == null) continue;
            int xz = i / 128;
            blocks.put(key(cx * 16 + xz / 16, i % 128, cz * 16 + xz % 16), new Cell(m, (byte) 0, null));
        }
    }

    private Cell cell(int x, int y, int z) {
        ensureChunk(x, z);
        return blocks.get(key(x, y, z));
    }

    Material typeAt(int x, int y, int z) { Cell c = cell(x, y, z); return c == null ? Material.AIR : c.type; }
    byte dataAt(int x, int y, int z) { Cell c = cell(x, y, z); return c == null ? 0 : c.data; }

    void setBlock(int x, int y, int z, Material type, byte data) {
        Cell old = cell(x, y, z);
        if (type == Material.AIR) blocks.remove(key(x, y, z));
        else blocks.put(key(x, y, z), new Cell(type, data, old != null && StandInBlock.isSign(type) ? old.lines : null));
    }

    /** The stored lines of a sign block (a throw-away blank set for other blocks). */
    String[] signLines(int x, int y, int z) {
        Cell c = cell(x, y, z);
        return c == null || c.lines == null ? new String[] {"", "", "", ""} : c.lines;
    }

    @Override public String getName() { return name; }
    @Override public Block getBlockAt(int x, int y, int z) { ensureChunk(x, z); return new StandInBlock(this, x, y, z); }
    @Override public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    @Override public Chunk getChunkAt(Block b) {
        int cx = b.getX() >> 4, cz = b.getZ() >> 4;
        return new Chunk() {
            @Override public int getX() { return cx; }
            @Override public int getZ() { return cz; }
            // Every chunk reports the world's own loaded flag, so no single chunk is ever loaded
            // or unloaded on its own as on a real server.
            @Override public boolean isLoaded() { return loaded; }
        };
    }

    @Override public List<Entity> getEntities() {
        List<Entity> out = new ArrayList<>(entities);
        out.addAll(getPlayers());
        return out;
    }

    @Override public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities()) if (type.isInstance(e)) out.add(type.cast(e));
        return out;
    }

    /** Living non-player entities fire CreatureSpawnEvent first; when cancelled the entity is returned already removed. */
    @Override public <T extends Entity> T spawn(Location l, Class<T> type) {
        Location at = l.clone();
        at.setWorld(this);
        StandInEntity e = Entities.create(server, type, at);
        if (e instanceof LivingEntity le && !(e instanceof Player) && server.callEvent(new CreatureSpawnEvent(le)).isCancelled()) {
            e.dead = true;
        } else {
            entities.add(e);
        }
        return type.cast(e);
    }

    /** Adds an entity made elsewhere (dropped items). */
    void addEntity(StandInEntity e) { entities.add(e); }

    @Override public List<Player> getPlayers() {
        List<Player> out = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) out.add(p);
        return out;
    }

    @Override public Location getSpawnLocation() { return spawn.clone(); }
    @Override public boolean setSpawnLocation(int x, int y, int z) { spawn = new Location(this, x, y, z); return true; }

    /** The y just above the highest non-air block of the column (where one stands on it), 0 when the column is empty. */
    @Override public int getHighestBlockYAt(int x, int z) {
        ensureChunk(x, z);
        for (int y = 255; y >= 0; y--) if (blocks.containsKey(key(x, y, z))) return y + 1;
        return 0;
    }

    @Override public int getHighestBlockYAt(Location l) { return getHighestBlockYAt(l.getBlockX(), l.getBlockZ()); }

    @Override public boolean setGameRuleValue(String rule, String value) {
        if (rule == null || value == null) return false;
        // Any rule name is stored here, whereas Bukkit returns false and stores nothing for a name
        // that is not a game rule.
        rules.put(rule, value);
        return true;
    }

    /**
     * A rule that was never set gives null here, whereas a real server gives the default value for
     * any known game rule.
     */
    @Override public String getGameRuleValue(String rule) { return rules.get(rule); }
    /** Biomes are not kept. */
    @Override public void setBiome(int x, int z, Biome b) {}

    @Override public Spigot spigot() {
        return new Spigot() {
            // Only players within the radius are shown the effect, with just the count passed on;
            // id, data, the offsets and speed are ignored, whereas Spigot sends them to clients
            // with the particle.
            @Override public void playEffect(Location l, Effect effect, int id, int data, float ox, float oy, float oz, float speed, int count, int radius) {
                for (Player p : getPlayers()) {
                    if (p.getLocation().distance(l) <= radius) ((StandInPlayer) p).showEffect(effect, l, count);
                }
            }
        };
    }

    /** Writes NAME/blocks.txt: spawn, game rules, generated chunks, every non-air block with its sign lines. */
    @Override public void save() {
        StringBuilder b = new StringBuilder("# Stand-in world save of '" + name + "' (not a Minecraft format)\n");
        b.append("spawn " + spawn.getX() + " " + spawn.getY() + " " + spawn.getZ() + " " + spawn.getYaw() + " " + spawn.getPitch() + "\n");
        rules.forEach((k, v) -> b.append("rule " + k + " " + v + "\n"));
        for (long k : chunks) b.append("chunk " + (int) (k >> 32) + " " + (int) k + "\n");
        blocks.forEach((k, c) -> {
            b.append("block " + (int) (k >> 38) + " " + (int) (k << 52 >> 52) + " " + (int) (k << 26 >> 38) + " " + c.type + " " + c.data);
            if (c.lines != null) b.append(" " + String.join("\t", Arrays.stream(c.lines).map(l -> l.replaceAll("[\t\n]", " ")).toList()));
            b.append("\n");
        });
        try {
            Files.createDirectories(new File(name).toPath());
            Files.writeString(new File(name, SAVE_FILE).toPath(), b, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot save world " + name, e);
        }
    }

    /** Reads a file written by save(). */
    void load(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] p = line.split(" ", 7);
            switch (p[0]) {
                case "spawn" -> spawn = new Location(this, Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]),
                        Float.parseFloat(p[4]), Float.parseFloat(p[5]));
                case "rule" -> rules.put(p[1], line.substring(6 + p[1].length()));
                case "chunk" -> chunks.add(chunkKey(Integer.parseInt(p[1]), Integer.parseInt(p[2])));
                case "block" -> blocks.put(key(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])),
                        new Cell(Material.valueOf(p[4]), Byte.parseByte(p[5]), p.length > 6 ? Arrays.copyOf(p[6].split("\t", -1), 4) : null));
                default -> { }
            }
        }
    }
}
