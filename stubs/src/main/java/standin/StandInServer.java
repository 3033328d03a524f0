// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.net.*;
import java.util.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** The stand-in server. Its root is the working directory; everything runs on the thread that calls tick(). */
public class StandInServer implements Server {
    public static final String DEFAULT_WORLD = "world";
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScoreboard.Manager scoreboards = new StandInScoreboard.Manager();
    private final StandInConsole console = new StandInConsole(this);
    private final Logger logger = StandInPluginManager.logger("Server");
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final List<StandInPlayer> players = new ArrayList<>();
    private final Map<String, Location> quitAt = new HashMap<>();
    final Set<String> ops = new HashSet<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>(), aliases = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();
    private boolean echo;

    /** A new server, made the current one of Bukkit, with the empty default world "world" (spawn 0,64,0). */
    public static StandInServer start() {
        StandInServer s = new StandInServer();
        Bukkit.setServer(s);
        World w = s.createWorld(new WorldCreator(DEFAULT_WORLD));
        if (!new File(DEFAULT_WORLD, StandInWorld.SAVE_FILE).isFile()) w.setSpawnLocation(0, 64, 0);
        return s;
    }

    // ---- harness ----

    public boolean isEcho() { return echo; }
    /** When on, messages to players are printed as "[to NAME] message". */
    public void setEcho(boolean on) { echo = on; }
    public List<String> getConsoleMessages() { return console.getMessages(); }
    public StandInWorld getDefaultWorld() { return worlds.get(DEFAULT_WORLD); }
    public long getCurrentTick() { return scheduler.getCurrentTick(); }
    void log(String message) { logger.info(message); }

    /** Loads the plug-in whose plugin.yml the class loader has: constructs its main class, registers its commands. */
    public Plugin loadPlugin(ClassLoader cl) {
        URL url = cl instanceof URLClassLoader u ? u.findResource("plugin.yml") : cl.getResource("plugin.yml");
        if (url == null) throw new IllegalArgumentException("No plugin.yml in " + cl);
        PluginDescriptionFile d;
        try (InputStream in = url.openStream()) {
            d = new PluginDescriptionFile(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + url, e);
        }
        if (pluginManager.getPlugin(d.getName()) != null) throw new IllegalStateException("Plug-in " + d.getName() + " is already loaded");
        JavaPlugin plugin;
        StandInPluginManager.LOADING.set(new StandInPluginManager.Loading(this, d, cl));
        try {
            plugin = (JavaPlugin) Class.forName(d.getMain(), true, cl).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot construct " + d.getMain(), e instanceof InvocationTargetException i ? i.getCause() : e);
        } finally {
            StandInPluginManager.LOADING.remove();
        }
        pluginManager.add(plugin);
        d.getCommands().forEach((name, m) -> {
            List<String> al = new ArrayList<>();
            if (m.get("aliases") instanceof List<?> l) l.forEach(a -> al.add(String.valueOf(a)));
            else if (m.get("aliases") != null) al.add(String.valueOf(m.get("aliases")));
            PluginCommand c = new PluginCommand(name, m.get("usage") == null ? null : String.valueOf(m.get("usage")), al, plugin);
            commands.putIfAbsent(name.toLowerCase(), c);
            for (String a : al) aliases.putIfAbsent(a.toLowerCase(), c);
        });
        d.getPermissions().forEach((name, m) -> permissionDefaults.put(name.toLowerCase(), String.valueOf(m.getOrDefault("default", "op")).toLowerCase()));
        logger.info("Loading " + d.getFullName());
        plugin.onLoad();
        return plugin;
    }

    /** Loads every plugins/*.jar, each in its own class loader; a jar that fails is logged and skipped. */
    public List<Plugin> loadPlugins(File dir) {
        List<Plugin> out = new ArrayList<>();
        File[] jars = dir.listFiles((d, n) -> n.endsWith(".jar"));
        if (jars == null) return out;
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                out.add(loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader())));
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        return out;
    }

    /** Enables the loaded plug-ins in load order; one whose onEnable throws is logged and disabled. */
    public void enablePlugins() {
        for (Plugin p : pluginManager.list()) {
            if (p.isEnabled()) continue;
            logger.info("Enabling " + p.getDescription().getFullName());
            try {
                ((JavaPlugin) p).setEnabled(true);
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + p.getDescription().getFullName(), t);
                disable(p);
            }
        }
    }

    private void disable(Plugin p) {
        scheduler.cancelTasks(p);
        pluginManager.unregister(p);
        try {
            ((JavaPlugin) p).setEnabled(false);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error occurred while disabling " + p.getName(), t);
        }
    }

    /** Runs n ticks. */
    public void tick(int n) { for (int i = 0; i < n; i++) scheduler.tick(); }

    /** A new online player where that player last quit (when the world is still loaded), else at the default world's spawn; fires PlayerJoinEvent. */
    public StandInPlayer join(String name) {
        if (getPlayer(name) != null) throw new IllegalStateException(name + " is already online");
        Location last = quitAt.remove(name.toLowerCase());
        boolean back = last != null && worlds.get(last.getWorld().getName()) == last.getWorld();
        StandInPlayer p = new StandInPlayer(this, name, back ? last : getDefaultWorld().getSpawnLocation());
        players.add(p);
        PlayerJoinEvent e = callEvent(new PlayerJoinEvent(p, name + " joined the game"));
        if (e.getJoinMessage() != null) log(e.getJoinMessage());
        return p;
    }

    /** Fires PlayerQuitEvent (the player is still online during it), then takes the player off-line. */
    public void quit(StandInPlayer p) {
        PlayerQuitEvent e = callEvent(new PlayerQuitEvent(p, p.getName() + " left the game"));
        if (e.getQuitMessage() != null) log(e.getQuitMessage());
        p.closeInventory();
        quitAt.put(p.getName().toLowerCase(), p.getLocation());
        players.remove(p);
        p.online = false;
    }

    /** Fires the event; a SignChangeEvent left uncancelled then writes its lines onto the sign block. */
    public <T extends Event> T callEvent(T event) {
        pluginManager.callEvent(event);
        if (event instanceof org.bukkit.event.block.SignChangeEvent e && !e.isCancelled() && e.getBlock().getState() instanceof org.bukkit.block.Sign sign) {
            for (int i = 0; i < 4; i++) sign.setLine(i, e.getLine(i));
            sign.update();
        }
        return event;
    }

    /** Cancels all tasks, disables the plug-ins, unloads the worlds without saving, clears the players. */
    public void shutdown() {
        scheduler.cancelTasks(null);
        for (Plugin p : pluginManager.list()) if (p.isEnabled()) disable(p);
        for (StandInWorld w : worlds.values()) w.loaded = false;
        worlds.clear();
        for (StandInPlayer p : players) p.online = false;
        players.clear();
    }

    boolean permissionDefault(String perm, boolean op) {
        return switch (permissionDefaults.getOrDefault(perm, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "notop", "!op" -> !op;
            default -> op;
        };
    }

    // ---- Server ----

    @Override public Logger getLogger() { return logger; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public StandInPluginManager getPluginManager() { return pluginManager; }
    @Override public ScoreboardManager getScoreboardManager() { return scoreboards; }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }

    @Override public PluginCommand getPluginCommand(String name) {
        PluginCommand c = commands.get(name.toLowerCase());
        return c != null ? c : aliases.get(name.toLowerCase());
    }

    /** Runs "label arg1 arg2 ..." for the sender; false (and a message) for an unknown command. */
    @Override public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        PluginCommand c = parts.length == 0 ? null : getPluginCommand(parts[0]);
        if (c == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        c.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    @Override public World getWorld(String name) { return worlds.get(name); }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    /** The loaded world of that name, else the one saved in the folder NAME, else a new one. */
    @Override public World createWorld(WorldCreator c) {
        StandInWorld w = worlds.get(c.name());
        if (w != null) return w;
        w = new StandInWorld(this, c.name(), c.generator());
        File save = new File(c.name(), StandInWorld.SAVE_FILE);
        worlds.put(c.name(), w);
        if (!save.isFile()) w.initSpawn();
        else try {
            w.load(save);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + save, e);
        }
        logger.info("Loaded world " + c.name());
        return w;
    }

    /** Refuses (false) for the default world, a world with players in it or one not loaded. */
    @Override public boolean unloadWorld(World world, boolean save) {
        if (world == null || worlds.get(world.getName()) != world || world == getDefaultWorld() || !world.getPlayers().isEmpty()) return false;
        if (save) world.save();
        worlds.remove(world.getName());
        ((StandInWorld) world).loaded = false;
        return true;
    }

    @Override public Player getPlayer(String name) {
        for (StandInPlayer p : players) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    @Override public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players); }

    @Override public Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        return new StandInInventory(holder, size, title == null ? "Chest" : title, InventoryType.CHEST);
    }

    @Override public Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
        return new StandInInventory(holder, type.getDefaultSize(), title == null ? "Chest" : title, type);
    }
}
