/*
 * Runs a two-team arena game on a Bukkit server. onEnable loads the YAML files and registers the
 * command, listeners, the Blue and Red teams and the stats backend, then schedules delayed setup
 * steps and six repeating timers. On every run those timers re-read arenas.yml or signs.yml. For
 * arenas that are in game and not restarting, they apply withered zones, diamond teleporters,
 * particles, pig zombie and experience orb spawns, and they also refresh join signs. startTimer
 * and restartTimer drive per-arena countdowns that hand off to ArenaManager.
 */
package net.cyravel.goldrush;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;
import net.cyravel.goldrush.commands.GoldRushCommand;
import net.cyravel.goldrush.listeners.ConfigSetListener;
import net.cyravel.goldrush.listeners.DurabilityListener;
import net.cyravel.goldrush.listeners.InventoryListener;
import net.cyravel.goldrush.listeners.MapBuilderListener;
import net.cyravel.goldrush.listeners.MobSpawningListener;
import net.cyravel.goldrush.listeners.PlayerListener;
import net.cyravel.goldrush.listeners.ShopListener;
import net.cyravel.goldrush.listeners.SignsListener;
import net.cyravel.goldrush.listeners.SoulboundListener;
import net.cyravel.goldrush.managers.ConfigManager;
import net.cyravel.goldrush.managers.DatabaseManager;
import net.cyravel.goldrush.managers.RandomGearManager;
import net.cyravel.goldrush.managers.StatsManager;
import net.cyravel.goldrush.maps.MapRollback;
import net.cyravel.goldrush.maps.VoidGenerator;
import net.cyravel.goldrush.teams.TeamClass;
import net.cyravel.goldrush.teams.TeamDamageListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.Vector;

/**
 * Holds the plugin-wide state: the config, database and stats managers, the scoreboard created
 * shortly after enable, reward command lists, the lowercased arena name list and the static
 * message table. Every task this class schedules is a sync task, so its timers and callbacks run
 * on the server thread and use these fields without locking.
 */
public class GoldRush extends JavaPlugin {

    public ConfigManager config;
    /**
     * Set by registerMySQL. It is a MySQL-backed manager when the stats setting is MySQL and the
     * single-argument one otherwise. It stays null if the MySQL constructor throws.
     */
    public DatabaseManager db;
    public StatsManager stats;
    
    public boolean updateAvailiable = false;
    
    /**
     * Null until the delayed task two ticks after enable creates a fresh scoreboard. The reload
     * path in onEnable assigns it to players only at six ticks, after it exists.
     */
    public org.bukkit.scoreboard.Scoreboard Scoreboard;
    /**
     * Holds the id of whichever countdown was started last, and each startTimer or restartTimer
     * call overwrites it. Each Arena keeps its own copy through setTaskID, and cancellation reads
     * that copy, so two arenas counting down at once each cancel their own task.
     */
    public int taskID;
    
    public boolean makingBlueTP = false;
    public boolean makingRedTP = false;
        
    /**
     * Decided in registerMySQL by comparing the stats setting with MySQL, ignoring case.
     */
    public boolean useMySQL = false;
    /**
     * Only assigned when bungeecord.enabled is true, and then it defaults to true if enableMoTD is
     * missing. Otherwise it stays false.
     */
    public boolean useMoTD = false;
    
    /**
     * Connection settings copied from the MySQL section of config.yml. They are filled only when
     * MySQL stats are in use, and TABLE is always set to goldrush rather than read from the
     * config.
     */
    public String HOST;
    public int PORT;
    public String DATABASE;
    public String USER;
    public String PASS;
    public String TABLE;
        
    /**
     * Each of these four lists stays empty unless config.yml has the matching key. A present key
     * replaces the list object with the one getStringList returns.
     */
    public List<String> attackerCommands = new ArrayList<>();
    public List<String> victimCommands = new ArrayList<>();
    public List<String> winnerCommands = new ArrayList<>();
    public List<String> loserCommands = new ArrayList<>();
    
    /**
     * Starts as the running version taken from plugin.yml.
     */
    public String newestVersion = getDescription().getVersion();
    /**
     * Lowercased names of the keys under arenas in arenas.yml. The reload handling in onEnable
     * compares players' world names against this list exactly, so a world whose name has capitals
     * never matches.
     */
    public List<String> allArenas = new ArrayList<>();
    public List<String> playerCooldowned = new ArrayList<>();
    public HashMap<String, String> arenaEditors = new HashMap<>();
    /**
     * Static table filled during onEnable from the top-level keys of messages.yml. Because it is
     * static, it is shared by every instance and keeps entries from an earlier enable unless a key
     * is loaded again.
     */
    public static HashMap<String, String> messages = new HashMap<>();
    
    /**
     * Setup order matters here. The resource check runs first, so an exception from it leaves
     * before anything is registered. The config files load before StatsManager and registerMySQL
     * run, and ArenaManager loads arenas before the reload handling looks at players' worlds.
     * Later work is deferred by ticks: the scoreboard and player restore at 2, the inventory file
     * reload at 4, scoreboard assignment at 6, the repeating timers and bungee joins at 10, and
     * the main arena reset at 20.
     */
    @Override
    public void onEnable() {
    	// A RuntimeException thrown by this check propagates out of onEnable before the command
    	// executor, listeners or any manager is set up.
    	loadConfig0();
        Bukkit.getLogger().info("[GoldRush] GoldRush v" + getDescription().getVersion() + " is enabled!");
        // getPluginCommand returns null when plugin.yml does not declare goldrush, so that
        // declaration is required for this line.
        Bukkit.getPluginCommand("goldrush").setExecutor(new GoldRushCommand());
        Bukkit.getPluginManager().registerEvents((new ConfigSetListener()), this);
        Bukkit.getPluginManager().registerEvents((new DurabilityListener()), this);
        Bukkit.getPluginManager().registerEvents((new InventoryListener()), this);
        Bukkit.getPluginManager().registerEvents((new MapBuilderListener()), this);
        Bukkit.getPluginManager().registerEvents((new MobSpawningListener()), this);
        Bukkit.getPluginManager().registerEvents((new PlayerListener()), this);
        Bukkit.getPluginManager().registerEvents((new ShopListener()), this);
        Bukkit.getPluginManager().registerEvents((new SignsListener()), this);
        Bukkit.getPluginManager().registerEvents((new SoulboundListener()), this);
        Bukkit.getPluginManager().registerEvents((new TeamDamageListener()), this);
        // ConfigManager is given every file name it should load. StatsManager below then receives
        // this manager, so the manager has to be built first.
        config = new ConfigManager(this);
        config.loadConfigFiles("config.yml", "lobby.yml", "arenas.yml", "messages.yml", "saveinventory.yml", "shops.yml", "signs.yml", "stats.yml");
        stats = new StatsManager(this, config);
        // The MoTD flag is only considered in bungee mode.
        if (getConfig().getBoolean("bungeecord.enabled")) {
            useMoTD = getConfig().getBoolean("bungeecord.enableMoTD", true);
        }
        // Reads the stats and MySQL keys, so it runs after the configuration has been loaded.
        registerMySQL();
        // Creating the scoreboard is deferred two ticks, so Scoreboard is null for the rest of
        // onEnable.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
                ScoreboardManager scoreboardManager = Bukkit.getScoreboardManager();
                Scoreboard = scoreboardManager.getNewScoreboard();
            }
        }, 2L);
        
        // The withered-zone and teleporter timers recognise players only by scoreboard team names
        // equal to Blue or Red.
        registerTeam("Blue",ChatColor.BLUE, Color.BLUE, DyeColor.BLUE);
        registerTeam("Red",ChatColor.RED, Color.RED, DyeColor.RED);
    	if (getConfig().contains("attacker-commands")) {
            attackerCommands = getConfig().getStringList("attacker-commands");
        }
        if (getConfig().contains("victim-commands")) {
            victimCommands = getConfig().getStringList("victim-commands");
        }
        if (getConfig().contains("winner-commands")) {
            winnerCommands = getConfig().getStringList("winner-commands");
        }
        if (getConfig().contains("loser-commands")) {
            loserCommands = getConfig().getStringList("loser-commands");
        }
        // messages.yml is read straight from the plugin's folder path, built from the plugin name.
        // Only top-level keys are copied, each overwriting any existing entry with the same key.
        final YamlConfiguration messages = YamlConfiguration.loadConfiguration(new File("plugins/" + this.getDescription().getName() + "/messages.yml"));

        for (String curName : messages.getKeys(false)) {
            GoldRush.messages.put(curName, messages.getString(curName));
        }
        final File arenasFile = new File("plugins/" + this.getDescription().getName() + "/arenas.yml");
        final YamlConfiguration arenas = YamlConfiguration.loadConfiguration(arenasFile);
        // ArenaManager loads its own arena objects, and allArenas is a separate name list filled
        // below from the same file.
        ArenaManager.getManager().loadArenas();
        if (arenas.getConfigurationSection("arenas") != null) {
            for (String a : arenas.getConfigurationSection("arenas").getKeys(false)) {
                // Names are lowercased so they match the world-name checks below.
                allArenas.add(a.toLowerCase());
            }
        } else {
            // When the arenas section is missing, an empty one is written so that later reads and
            // the timers find it, and two ticks later the file is loaded back into this object.
            arenas.createSection("arenas");
            try {
                arenas.save(arenasFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                @Override
                public void run() {
                    loadYaml(arenasFile, arenas);
                }
            }, 2L);
        }
        // This runs only when players are already online at enable, as after a reload. With nobody
        // online the whole block is skipped.
        if (Bukkit.getOnlinePlayers().size() >= 1) {
            if (!getConfig().getBoolean("bungeecord.enabled")) {
                final YamlConfiguration lobbyConfig = YamlConfiguration.loadConfiguration(new File("plugins/" + this.getDescription().getName() + "/lobby.yml"));
                final File saveInvFile = new File("plugins/" + this.getDescription().getName() + "/saveinventory.yml");
                final YamlConfiguration saveInv = YamlConfiguration.loadConfiguration(saveInvFile);
                for (final Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    // Only players whose current world name equals a lowercased arena name are
                    // handled, and players in other worlds are left untouched.
                    if (allArenas.contains(onlinePlayer.getWorld().getName())) {
                        // All four lobby keys must exist for the teleport. If any is missing, the
                        // player stays where they are and only gets the error message.
                        if ((lobbyConfig.contains("Lobby.Spawn.World")) && (lobbyConfig.contains("Lobby.Spawn.X")) && (lobbyConfig.contains("Lobby.Spawn.Y")) && (lobbyConfig.contains("Lobby.Spawn.Z"))) {
                            final World w = Bukkit.getWorld(lobbyConfig.getString("Lobby.Spawn.World"));
                            onlinePlayer.teleport(new Location(w, lobbyConfig.getDouble("Lobby.Spawn.X"), lobbyConfig.getDouble("Lobby.Spawn.Y"), lobbyConfig.getDouble("Lobby.Spawn.Z")));
                        } else {
                            onlinePlayer.sendMessage(Translation.__("PREFIX") + "§c§lLobby spawnpoint haven't been set! Unable to teleport!");
                        }
                        // Every active potion effect is cleared at once, before the delayed state
                        // reset.
                        for (final PotionEffect pe : onlinePlayer.getActivePotionEffects()) {
                            onlinePlayer.removePotionEffect(pe.getType());
                        }
                        // Two ticks later the player is set to survival with 20 health and 20
                        // food, no fire and no flight, and then their saved inventory is restored.
                        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                            @Override
                            public void run() {
                                onlinePlayer.setAllowFlight(false);
                                onlinePlayer.setFlying(false);
                                onlinePlayer.setGameMode(GameMode.SURVIVAL);
                                onlinePlayer.setHealth(20.0D);
                                onlinePlayer.setFoodLevel(20);
                                onlinePlayer.setFireTicks(0);
                                // A top-level key named ':' takes priority. Its armour, contents,
                                // exp and level are applied to every handled player, and the entry
                                // is kept. Otherwise an entry under the player's name is applied
                                // and then deleted. The stored exp must load as a Double and the
                                // level as an Integer, or the casts throw.
                                if (saveInv.contains(":")) {
                                    ItemStack[] armor = ((List<?>) saveInv.get(":.armor")).toArray(new ItemStack[0]);
                                    onlinePlayer.getInventory().setArmorContents(armor);
                                    ItemStack[] items = ((List<?>) saveInv.get(":.contents")).toArray(new ItemStack[0]);
                                    onlinePlayer.getInventory().setContents(items);
                                    onlinePlayer.updateInventory();
                                    // The exp fraction is stored as a double and narrowed to a
                                    // float for setExp, so 0.5 stays 0.5.
                                    double exp = (Double) saveInv.get(":.exp");
                                    onlinePlayer.setExp((float) exp);
                                    int level = (Integer) saveInv.get(":.xpLevel");
                                    onlinePlayer.setLevel(level);
                                } else if (saveInv.contains(onlinePlayer.getName())) {
                                    ItemStack[] armor = ((List<?>) saveInv.get(onlinePlayer.getName() + ".armor")).toArray(new ItemStack[0]);
                                    onlinePlayer.getInventory().setArmorContents(armor);
                                    ItemStack[] items = ((List<?>) saveInv.get(onlinePlayer.getName() + ".contents")).toArray(new ItemStack[0]);
                                    onlinePlayer.getInventory().setContents(items);
                                    onlinePlayer.updateInventory();
                                    double exp = (Double) saveInv.get(onlinePlayer.getName() + ".exp");
                                    onlinePlayer.setExp((float) exp);
                                    int level = (Integer) saveInv.get(onlinePlayer.getName() + ".xpLevel");
                                    onlinePlayer.setLevel(level);
                                    // Removing the player's section and saving the file means a
                                    // second reload does not hand the same items back again.
                                    saveInv.set(onlinePlayer.getName(), null);
                                    try {
                                        saveInv.save(saveInvFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 2L);
                        // At four ticks the same saveinventory.yml object is loaded again from
                        // disk, after the saves made at two ticks. One reload is scheduled for
                        // each handled player.
                        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                            @Override
                            public void run() {
                                loadYaml(saveInvFile, saveInv);
                            }
                        }, 4L);
                        // Six ticks gives the two-tick scoreboard task time to run, so the player
                        // gets a real scoreboard rather than null.
                        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                            @Override
                            public void run() {
                                onlinePlayer.setScoreboard(Scoreboard);
                            }
                        }, 6L);
                    }
                }
            } else {
                // In bungee mode, ten ticks after enable, every online player is added to the main
                // arena, with its name lowercased for both the lookup and addPlayer. If no such
                // arena exists, each player only gets the invalid main arena message.
                getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                    @Override
                    public void run() {
                        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                            
                            if (ArenaManager.getManager().getArena(getConfig().getString("bungeecord.main-arena").toLowerCase()) != null) {
                                ArenaManager.getManager().addPlayer(onlinePlayer, getConfig().getString("bungeecord.main-arena").toLowerCase());
                            } else {
                                onlinePlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_INVALID_MAIN-ARENA")));
                            }
                        }
                    }
                }, 10L);
            }
        }
        // The repeating timers start ten ticks after enable. Each one reads its YAML file every
        // time it runs.
        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
                // Each call below registers its own repeating task. None of their ids are kept, so
                // these tasks run until the scheduler cancels the plugin's tasks on disable.
                updateSignsTimer();
                witheredZoneTimer();
                diamondTPTimer();
                particleTimer();
                pigZombieTimer();
                expOrbTimer();
            }
        }, 10);
        // Twenty ticks after enable, in bungee mode, the main arena's map is rolled back and its
        // world recreated. Here the configured name is looked up as written, without lowercasing.
        if (getConfig().getBoolean("bungeecord.enabled")) {
            getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                @Override
                public void run() {
                    Arena arena = ArenaManager.getManager().getArena(getConfig().getString("bungeecord.main-arena"));
                    if (arena != null) {
                        resetMainArena(arena);
                    }
                }
            }, 20L);
        }
    }
    
    /**
     * Picks the stats backend from the stats setting. The text MySQL in any case selects a MySQL
     * DatabaseManager and creates the goldrush table if it is absent, and anything else uses the
     * single-argument constructor. Any exception during MySQL setup is printed and swallowed, so
     * enable carries on. If the constructor was the part that threw, db is left unassigned.
     */
    public void registerMySQL() {
        useMySQL = getConfig().getString("stats").equalsIgnoreCase("MySQL");
        if (useMySQL) {
            try {
                HOST = getConfig().getString("MySQL.Host");
                PORT = getConfig().getInt("MySQL.Port");
                DATABASE = getConfig().getString("MySQL.Database");
                USER = getConfig().getString("MySQL.Username");
                PASS = getConfig().getString("MySQL.Password");
                TABLE = "goldrush";
                db = new DatabaseManager(HOST, PORT, DATABASE, USER, PASS, this);
                // Rows are keyed by a unique username of up to 16 characters, with integer kills,
                // deaths, wins and losses. IF NOT EXISTS lets this query run harmlessly on every
                // later enable.
                db.query("CREATE TABLE IF NOT EXISTS " + "`" + TABLE + "`" +" ( `username` varchar(16) NOT NULL, `kills` int(16) NOT NULL, `deaths` int(16) NOT NULL, `wins` int(16) NOT NULL, `losses` int(16) NOT NULL, UNIQUE KEY `username` (`username`) ) ENGINE=InnoDB DEFAULT CHARSET=latin1;");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            db = new DatabaseManager(this);
        }
    }
    
    /**
     * Builds a TeamClass with the chat, leather and dye colours and appends it to the static team
     * list. Nothing checks for duplicates, so registering the same name twice adds two entries.
     */
    public void registerTeam(String name, ChatColor color, Color fcolor, DyeColor dcolor) {
        TeamClass team = new TeamClass(this, name, color, fcolor, dcolor);
        TeamClass.getTeams().add(team);
    }
    
    /**
     * The map rollback runs only on the first call, guarded by the arena's reset flag, which is
     * set before the rollback starts. Ten ticks later the world is recreated with VoidGenerator on
     * every call. Bukkit.createWorld loads the world when it already exists and creates it
     * otherwise.
     */
    public void resetMainArena(Arena arena) {
        if (!arena.isArenaResetted()) {
            arena.setArenaResetted(true);
            MapRollback rollback = new MapRollback(getLogger(), getDataFolder());
            rollback.loadMap(arena.getName().toLowerCase());
        }
        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
                WorldCreator wc = new WorldCreator(arena.getName().toLowerCase());
                wc.generator(new VoidGenerator());
                Bukkit.createWorld(wc);
            }
        }, 10L);
    }
    
    public ConfigManager getConfigManager() {
        return this.config;
    }
    
    
    public DatabaseManager getDatabaseManager() {
        return this.db;
    }
    
    
    public StatsManager getStatsManager() {
        return this.stats;
    }
    
    
    /**
     * Starts a countdown from the arena's startTime in arenas.yml that runs every 20 ticks. The
     * key is read with arenaName as given, while the arena lookup lowercases it. Each run
     * announces at 10, 3, 2 and 1 and shows the remaining seconds as every player's level. At zero
     * it cancels its task, restores startTime and calls startArena. Example: with startTime 5 the
     * levels go 5, 4, 3, 2, 1, 0, messages fire at 3, 2 and 1, and startArena runs on the sixth
     * run, 100 ticks after the first.
     */
    public void startTimer(final String arenaName) {
        final YamlConfiguration arenas = YamlConfiguration.loadConfiguration(new File("plugins/" + this.getDescription().getName() + "/arenas.yml"));
        final Arena arena = ArenaManager.getManager().getArena(arenaName.toLowerCase());
        if (arena != null) {
            // A missing startTime key reads as 0, so the first run starts the arena at once.
            arena.setStartTime(arenas.getInt("arenas." + arenaName + ".startTime"));
            arena.setStartTimerRunning(true);
            taskID = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                @Override
                public void run() {
                    // Bungee mode chooses the GAME_STARTING_IN message over ARENA_STARTING_IN, and
                    // %SECONDS% is replaced with the literal count. A countdown that starts below
                    // 10 never sends the 10-second message.
                    if (arena.getStartTime() == 10) {
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_STARTING_IN").replace("%SECONDS%", "10")));
                        } else {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_STARTING_IN").replace("%SECONDS%", "10")));
                        }
                    }
                    if (arena.getStartTime() == 3) {
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_STARTING_IN").replace("%SECONDS%", "3")));
                        } else {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_STARTING_IN").replace("%SECONDS%", "3")));
                        }
                    }
                    if (arena.getStartTime() == 2) {
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_STARTING_IN").replace("%SECONDS%", "2")));
                        } else {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_STARTING_IN").replace("%SECONDS%", "2")));
                        }
                    }
                    if (arena.getStartTime() == 1) {
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_STARTING_IN").replace("%SECONDS%", "1")));
                        } else {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_STARTING_IN").replace("%SECONDS%", "1")));
                        }
                    }
                    // Every listed name must resolve to an online player, because getPlayer's
                    // result is used directly. The exp bar is emptied so that only the level
                    // number shows the count.
                    for (String s : arena.getPlayers()) {
                        Bukkit.getPlayer(s).setExp(0.0f);
                        Bukkit.getPlayer(s).setLevel(arena.getStartTime());
                    }
                    // The cancel uses the id stored on this arena, not the shared taskID field,
                    // which a later countdown may have overwritten.
                    if (arena.getStartTime() <= 0) {
                        getServer().getScheduler().cancelTask(arena.getTaskID());
                        arena.setStartTimerRunning(false);
                        arena.setStartTime(arenas.getInt("arenas." + arenaName + ".startTime"));
                        ArenaManager.getManager().startArena(arenaName);
                    }
                    arena.setStartTime(arena.getStartTime() - 1);
                }
            }
            , 0L, 20L);
            // Stores the id this countdown later cancels itself with.
            arena.setTaskID(taskID);
        }
    }
    
    
    /**
     * First removes every non-player entity in the world named arenaName, including shop
     * villagers, pig zombies, orbs and dropped items. Then it counts down from restartTime every
     * 20 ticks, using ARENA_RESTARTING_IN or GAME_RESTARTING_IN depending on bungee mode. At zero
     * the task cancels itself. Outside bungee mode it restores restartTime, clears the running
     * flag and calls endArena. In bungee mode it only dispatches the configured game-end command
     * from the console.
     */
    public void restartTimer(final String arenaName) {
        final YamlConfiguration arenas = YamlConfiguration.loadConfiguration(new File("plugins/" + this.getDescription().getName() + "/arenas.yml"));
        final Arena arena = ArenaManager.getManager().getArena(arenaName.toLowerCase());
        // The world lookup uses arenaName as passed, while the arena lookup above lowercases it.
        if (Bukkit.getWorld(arenaName) != null) {
            for (Entity e : Bukkit.getWorld(arenaName).getEntities()) {
                if (e.getType() != EntityType.PLAYER) {
                    e.remove();
                }
            }
        }
        if (arena != null) {
            // A missing restartTime key reads as 0, so the first run already ends the round.
            arena.setRestartTime(arenas.getInt("arenas." + arenaName + ".restartTime"));
            arena.setRestartTimerRunning(true);
            taskID = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                @Override
                public void run() {
                    if (arena.getRestartTime() == 10) {
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_RESTARTING_IN").replace("%SECONDS%", "10")));
                        } else {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_RESTARTING_IN").replace("%SECONDS%", "10")));
                        }
                    }
                    if (arena.getRestartTime() == 3) {
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_RESTARTING_IN").replace("%SECONDS%", "3")));
                        } else {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_RESTARTING_IN").replace("%SECONDS%", "3")));
                        }
                    }
                    if (arena.getRestartTime() == 2) {
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_RESTARTING_IN").replace("%SECONDS%", "2")));
                        } else {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_RESTARTING_IN").replace("%SECONDS%", "2")));
                        }
                    }
                    if (arena.getRestartTime() == 1) {
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_RESTARTING_IN").replace("%SECONDS%", "1")));
                        } else {
                            arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_RESTARTING_IN").replace("%SECONDS%", "1")));
                        }
                    }
                    for (String s : arena.getPlayers()) {
                        Bukkit.getPlayer(s).setExp(0.0f);
                        Bukkit.getPlayer(s).setLevel(arena.getRestartTime());
                    }
                    // In bungee mode the restart flag is left set, so every in-game timer keeps
                    // skipping this arena after the end command has been dispatched.
                    if (arena.getRestartTime() <= 0) {
                        getServer().getScheduler().cancelTask(arena.getTaskID());
                        if (!getConfig().getBoolean("bungeecord.enabled")) {
                            arena.setRestartTimerRunning(false);
                            arena.setRestartTime(arenas.getInt("arenas." + arenaName + ".restartTime"));
                            ArenaManager.getManager().endArena(arenaName);
                        } else {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("bungeecord.game-end-command"));
                        }
                    }
                    arena.setRestartTime(arena.getRestartTime() - 1);
                }
            }
            , 0L, 20L);
            arena.setTaskID(taskID);
        }
    }
    
    
    /**
     * Every key under signs names an arena. A sign is rewritten only when that arena exists, all
     * four location keys are present, its chunk reports loaded and the block state is a Sign. If
     * the signs section is missing, it is created and saved instead.
     */
    public void updateSignsTimer() {
        final File signsFile = new File("plugins/" + this.getDescription().getName() + "/signs.yml");
        // Runs every 15 ticks, reading the signs config each time.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                YamlConfiguration signs = YamlConfiguration.loadConfiguration(signsFile);
                if (signs.getConfigurationSection( "signs") != null) {
                    for (String a : signs.getConfigurationSection("signs").getKeys(false)) {
                        Arena arena = ArenaManager.getManager().getArena(a.toLowerCase());
                        // Each key is lowercased before the lookup and the coordinate reads, so
                        // only entries stored under lowercase names pass these checks.
                        if ((arena != null) && (signs.contains("signs." + a.toLowerCase() + ".World")) && (signs.contains("signs." + a.toLowerCase() + ".X")) && (signs.contains("signs." + a.toLowerCase() + ".Y")) && (signs.contains("signs." + a.toLowerCase() + ".Z"))) {
                            int x = signs.getInt("signs." + a.toLowerCase() + ".X");
                            int y = signs.getInt("signs." + a.toLowerCase() + ".Y");
                            int z = signs.getInt("signs." + a.toLowerCase() + ".Z");
                            // The world named in the entry must be loaded, because its result is
                            // used directly.
                            World w = Bukkit.getWorld(signs.getString("signs." + a.toLowerCase() + ".World"));
                            Block signBlock = w.getBlockAt(x, y, z);
                            if (w.getChunkAt(signBlock).isLoaded() && (signBlock.getState() instanceof Sign)) {
                                Sign sign = (Sign)signBlock.getState();
                                // The lines are a gold header, the lowercased arena name, WAITING
                                // or RUNNING from the translation table, and the player count over
                                // the maximum, for example 3/8 with three players in an eight-slot
                                // arena.
                                sign.setLine(0, "§6[GoldRush]");
                                sign.setLine(1, a.toLowerCase());
                                if (!arena.isInGame()) {
                                    sign.setLine(2, ChatColor.translateAlternateColorCodes('&', Translation.__("WAITING")));
                                } else {
                                    sign.setLine(2, ChatColor.translateAlternateColorCodes('&', Translation.__("RUNNING")));
                                }
                                sign.setLine(3, arena.getPlayers().size() + "/" + arena.getMaxPlayers());
                                // Without update the changed lines stay only in this block-state
                                // snapshot and are never written to the block.
                                sign.update();
                            }
                        }
                    }
                }
                else {
                    signs.createSection( "signs");
                    try {
                        signs.save(signsFile);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        , 0L, 15L);
    }
    
    
    /**
     * Loads f into an existing configuration object. Any failure, such as a missing file or a YAML
     * syntax error, is printed rather than thrown, so callers carry on with whatever the object
     * holds.
     */
    public void loadYaml(final File f, final FileConfiguration config) {
        try {
            config.load(f);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Reloads ArenaManager's arenas and rebuilds allArenas from scratch, so arenas removed from
     * the file drop out of the list. It expects the arenas section to exist, which onEnable and
     * the repeating timers create when it is missing.
     */
    public void loadArenas() {
        YamlConfiguration arenas = YamlConfiguration.loadConfiguration(new File("plugins/" + this.getDescription().getName() + "/arenas.yml"));
        ArenaManager.getManager().loadArenas();
        allArenas.clear();
        for (String a : arenas.getConfigurationSection("arenas").getKeys(false)) {
            allArenas.add(a.toLowerCase());
        }
    }
    
    
    /**
     * Every 20 ticks, for each in-game, non-restarting arena whose world is loaded and which has a
     * WitheredZone entry: a Blue player inside the Red cuboid, or a Red player inside the Blue
     * cuboid, gets Wither with amplifier 1 for 9999999 ticks. A player outside the opposing zone
     * loses Wither. Players with no team on the arena's scoreboard are skipped.
     */
    public void witheredZoneTimer() {
        final File af = new File("plugins/" + this.getDescription().getName() + "/arenas.yml");
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                YamlConfiguration arenas = YamlConfiguration.loadConfiguration(af);
                if (arenas.getConfigurationSection("arenas") != null) {
                    for (String a : arenas.getConfigurationSection("arenas").getKeys(false)) {
                        // Keys are looked up exactly as written in the file, not lowercased.
                        Arena arena = ArenaManager.getManager().getArena(a);
                        if ((!arena.isRestartTimerRunning()) && (arena.isInGame()) && (Bukkit.getWorld(arena.getName()) != null)) {
                            if (arenas.contains("arenas." + arena.getName() + ".WitheredZone")) {
                                for (String s : arena.getPlayers()) {
                                    if (arena.getScoreboard().getPlayerTeam(Bukkit.getPlayer(s)) != null) {
                                        if (arena.getScoreboard().getPlayerTeam(Bukkit.getPlayer(s)).getName().equals("Blue")) {
                                            // Corners are read as integers and compared by block,
                                            // so a zone from (10,64,10) to (14,70,20) covers
                                            // blocks 10 to 14 in x, 64 to 70 in y and 10 to 20 in
                                            // z, all inclusive.
                                            if (isInside(Bukkit.getPlayer(s).getLocation(), new Location(Bukkit.getWorld(arena.getName()), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Red" + ".X1"), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Red" + ".Y1"), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Red" + ".Z1")), new Location(Bukkit.getWorld(arena.getName()), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Red" + ".X2"), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Red" + ".Y2"), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Red" + ".Z2")))) {
                                                Bukkit.getPlayer(s).addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 9999999, 1));
                                            } else {
                                                // This removal strips Wither from any source, not
                                                // just from the zone, while the player stands
                                                // outside it.
                                                Bukkit.getPlayer(s).removePotionEffect(PotionEffectType.WITHER);
                                            }
                                        }
                                        if (arena.getScoreboard().getPlayerTeam(Bukkit.getPlayer(s)).getName().equals("Red")) {
                                            if (isInside(Bukkit.getPlayer(s).getLocation(), new Location(Bukkit.getWorld(arena.getName()), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Blue" + ".X1"), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Blue" + ".Y1"), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Blue" + ".Z1")), new Location(Bukkit.getWorld(arena.getName()), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Blue" + ".X2"), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Blue" + ".Y2"), arenas.getInt("arenas." + arena.getName() + ".WitheredZone" + ".Blue" + ".Z2")))) {
                                                Bukkit.getPlayer(s).addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 9999999, 1));
                                            } else {
                                                Bukkit.getPlayer(s).removePotionEffect(PotionEffectType.WITHER);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    arenas.createSection( "arenas");
                    try {
                        arenas.save(af);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        , 0L, 20L);
    }
    
    
    /**
     * Every 20 ticks, for each in-game, non-restarting arena with Diamond-Teleporters, a Blue or
     * Red player who is sneaking on one of their team's two pads is moved to the other pad. That
     * happens only if the other pad is configured and the team's teleporter is open; otherwise the
     * player gets the matching error. A player standing on Position1 without sneaking gets a hint,
     * while standing on Position2 without sneaking gives nothing.
     */
    public void diamondTPTimer() {
        final File af = new File("plugins/" + this.getDescription().getName() + "/arenas.yml");
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                YamlConfiguration arenas = YamlConfiguration.loadConfiguration(af);
                if (arenas.getConfigurationSection("arenas") != null) {
                    for (String a : arenas.getConfigurationSection("arenas").getKeys(false)) {
                        Arena arena = ArenaManager.getManager().getArena(a);
                        if (!arena.isRestartTimerRunning() && arena.isInGame() && Bukkit.getWorld(arena.getName()) != null) {
                            if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters")) {
                                for (String s : arena.getPlayers()) {
                                    // The player's block coordinates are compared with the stored
                                    // pad values, so a pad value names the block the player's feet
                                    // occupy.
                                    int pX = Bukkit.getPlayer(s).getLocation().getBlockX();
                                    int pY = Bukkit.getPlayer(s).getLocation().getBlockY();
                                    int pZ = Bukkit.getPlayer(s).getLocation().getBlockZ();
                                    float pitch = Bukkit.getPlayer(s).getLocation().getPitch();
                                    float yaw = Bukkit.getPlayer(s).getLocation().getYaw();
                                    // Unset coordinates read as 0. Whether the destination pad is
                                    // configured is checked separately with contains before any
                                    // teleport to it.
                                    int BluePos1X = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position1" + ".X");
                                    int BluePos1Y = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position1" + ".Y");
                                    int BluePos1Z = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position1" + ".Z");
                                    int BluePos2X = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2" + ".X");
                                    int BluePos2Y = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2" + ".Y");
                                    int BluePos2Z = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2" + ".Z");
                                    int RedPos1X = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position1" + ".X");
                                    int RedPos1Y = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position1" + ".Y");
                                    int RedPos1Z = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position1" + ".Z");
                                    int RedPos2X = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2" + ".X");
                                    int RedPos2Y = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2" + ".Y");
                                    int RedPos2Z = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2" + ".Z");
                                    if (arena.getScoreboard().getPlayerTeam(Bukkit.getPlayer(s)) != null) {
                                        if (arena.getScoreboard().getPlayerTeam(Bukkit.getPlayer(s)).getName().equals("Blue")) {
                                            // Sneaking is what triggers the teleport, and the hint
                                            // below is shown only when the player is not sneaking.
                                            if (Bukkit.getPlayer(s).isSneaking()) {
                                                if (pX == BluePos1X && pY == BluePos1Y && pZ == BluePos1Z) {
                                                    if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2")) {
                                                        if (arena.isBlueDiamondTPOpen()) {
                                                            World w = Bukkit.getWorld(arena.getName());
                                                            // The destination is the centre of the pad block,
                                                            // 0.1 above its base, and keeps the player's pitch
                                                            // and yaw. Pad (20,65,-4) gives 20.5, 65.1, -3.5.
                                                            Location tl = new Location(w, BluePos2X + 0.5, BluePos2Y + 0.1, BluePos2Z + 0.5);
                                                            tl.setPitch(pitch);
                                                            tl.setYaw(yaw);
                                                            Bukkit.getPlayer(s).teleport(tl);
                                                            Bukkit.getPlayer(s).playSound(tl, Sound.ENDERMAN_TELEPORT, 1.0f, 1.0f);
                                                        } else {
                                                            Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_UNLOCKED_DIAMOND_TP")));
                                                        }
                                                    } else {
                                                        Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_POSITION2")));
                                                    }
                                                }
                                                if (pX == BluePos2X && pY == BluePos2Y && pZ == BluePos2Z) {
                                                    if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position1")) {
                                                        if (arena.isBlueDiamondTPOpen()) {
                                                            World w = Bukkit.getWorld(arena.getName());
                                                            Location tl = new Location(w, BluePos1X + 0.5, BluePos1Y + 0.1, BluePos1Z + 0.5);
                                                            tl.setPitch(pitch);
                                                            tl.setYaw(yaw);
                                                            Bukkit.getPlayer(s).teleport(tl);
                                                            Bukkit.getPlayer(s).playSound(tl, Sound.ENDERMAN_TELEPORT, 1.0f, 1.0f);
                                                        } else {
                                                            Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_UNLOCKED_DIAMOND_TP")));
                                                        }
                                                    } else {
                                                        Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_POSITION1")));
                                                    }
                                                }
                                            } else if (pX == BluePos1X && pY == BluePos1Y && pZ == BluePos1Z) {
                                                Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("STANDING_ON_DIAMONDTP")));
                                            }
                                        }
                                        // A separate if rather than else-if, so each team name is
                                        // tested independently. A team named anything other than
                                        // Blue or Red matches neither branch.
                                        if (arena.getScoreboard().getPlayerTeam(Bukkit.getPlayer(s)).getName().equals("Red")) {
                                            if (Bukkit.getPlayer(s).isSneaking()) {
                                                if (pX == RedPos1X && pY == RedPos1Y && pZ == RedPos1Z) {
                                                    if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2")) {
                                                        if (arena.isRedDiamondTPOpen()) {
                                                            World w = Bukkit.getWorld(arena.getName());
                                                            Location tl = new Location(w, RedPos2X + 0.5, RedPos2Y + 0.1, RedPos2Z + 0.5);
                                                            tl.setPitch(pitch);
                                                            tl.setYaw(yaw);
                                                            Bukkit.getPlayer(s).teleport(tl);
                                                            Bukkit.getPlayer(s).playSound(tl, Sound.ENDERMAN_TELEPORT, 1.0f, 1.0f);
                                                        } else {
                                                            Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_UNLOCKED_DIAMOND_TP")));
                                                        }
                                                    } else {
                                                        Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_POSITION2")));
                                                    }
                                                }
                                                if (pX == RedPos2X && pY == RedPos2Y && pZ == RedPos2Z) {
                                                    if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position1")) {
                                                        if (arena.isRedDiamondTPOpen()) {
                                                            World w = Bukkit.getWorld(arena.getName());
                                                            Location tl = new Location(w, RedPos1X + 0.5, RedPos1Y + 0.1, RedPos1Z + 0.5);
                                                            tl.setPitch(pitch);
                                                            tl.setYaw(yaw);
                                                            Bukkit.getPlayer(s).teleport(tl);
                                                            Bukkit.getPlayer(s).playSound(tl, Sound.ENDERMAN_TELEPORT, 1.0f, 1.0f);
                                                        } else {
                                                            Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_UNLOCKED_DIAMOND_TP")));
                                                        }
                                                    } else {
                                                        Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_POSITION1")));
                                                    }
                                                }
                                            } else if (pX == RedPos1X && pY == RedPos1Y && pZ == RedPos1Z) {
                                                Bukkit.getPlayer(s).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("STANDING_ON_DIAMONDTP")));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    arenas.createSection( "arenas");
                    try {
                        arenas.save(af);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        
        , 0L, 20L);
    }
    
    
    /**
     * Every 10 ticks, marks each team's pads in in-game, non-restarting arenas. An open teleporter
     * gets 25 cloud particles and a closed one 10 large smoke particles, and Position2 is drawn
     * only if it is configured. The server-version setting picks the helper class: exactly 1.7,
     * 1.8 or 1.8.3, and any other value draws nothing.
     */
    public void particleTimer() {
        final File af = new File("plugins/" + this.getDescription().getName() + "/arenas.yml");
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                YamlConfiguration arenas = YamlConfiguration.loadConfiguration(af);
                if (arenas.getConfigurationSection( "arenas") != null) {
                    for (String a : arenas.getConfigurationSection("arenas").getKeys(false)) {
                        Arena arena = ArenaManager.getManager().getArena(a);
                        if (!arena.isRestartTimerRunning() && arena.isInGame() && Bukkit.getWorld(arena.getName()) != null) {
                            if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters")) {
                                int BluePos1X = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position1" + ".X");
                                int BluePos1Y = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position1" + ".Y");
                                int BluePos1Z = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position1" + ".Z");
                                int BluePos2X = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2" + ".X");
                                int BluePos2Y = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2" + ".Y");
                                int BluePos2Z = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2" + ".Z");
                                int RedPos1X = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position1" + ".X");
                                int RedPos1Y = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position1" + ".Y");
                                int RedPos1Z = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position1" + ".Z");
                                int RedPos2X = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2" + ".X");
                                int RedPos2Y = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2" + ".Y");
                                int RedPos2Z = arenas.getInt("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2" + ".Z");
                                World w = Bukkit.getWorld(arena.getName());
                                // Particles sit one block above the stored Y at the block centre,
                                // so pad (20,65,-4) is marked at 20.5, 66, -3.5.
                                Location BluePos1 = new Location(w, BluePos1X + 0.5, BluePos1Y + 1, BluePos1Z + 0.5);
                                Location BluePos2 = new Location(w, BluePos2X + 0.5, BluePos2Y + 1, BluePos2Z + 0.5);
                                Location RedPos1 = new Location(w, RedPos1X + 0.5, RedPos1Y + 1, RedPos1Z + 0.5);
                                Location RedPos2 = new Location(w, RedPos2X + 0.5, RedPos2Y + 1, RedPos2Z + 0.5);
                                // Each version string is tested on its own with equals, so 1.8.3
                                // matches only the last branch and not the 1.8 one.
                                if (getConfig().getString("server-version").equals("1.7")) {
                                	if (arena.isBlueDiamondTPOpen()) {
                                        ParticleEffects1_7.sendToLocation(ParticleEffects1_7.CLOUD, BluePos1, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2")) {
                                            ParticleEffects1_7.sendToLocation(ParticleEffects1_7.CLOUD, BluePos2, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        }
                                    } else {
                                        ParticleEffects1_7.sendToLocation(ParticleEffects1_7.LARGE_SMOKE, BluePos1, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2")) {
                                            ParticleEffects1_7.sendToLocation(ParticleEffects1_7.LARGE_SMOKE, BluePos2, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        }
                                    }
                                    if (arena.isRedDiamondTPOpen()) {
                                        ParticleEffects1_7.sendToLocation(ParticleEffects1_7.CLOUD, RedPos1, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2")) {
                                            ParticleEffects1_7.sendToLocation(ParticleEffects1_7.CLOUD, RedPos2, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        }
                                    } else {
                                        ParticleEffects1_7.sendToLocation(ParticleEffects1_7.LARGE_SMOKE, RedPos1, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2")) {
                                            ParticleEffects1_7.sendToLocation(ParticleEffects1_7.LARGE_SMOKE, RedPos2, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        }
                                    }
                                }
                                if (getConfig().getString("server-version").equals("1.8")) {
                                	if (arena.isBlueDiamondTPOpen()) {
                                        ParticleEffects1_8.sendToLocation(ParticleEffects1_8.CLOUD, BluePos1, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2")) {
                                            ParticleEffects1_8.sendToLocation(ParticleEffects1_8.CLOUD, BluePos2, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        }
                                    } else {
                                        ParticleEffects1_8.sendToLocation(ParticleEffects1_8.LARGE_SMOKE, BluePos1, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2")) {
                                            ParticleEffects1_8.sendToLocation(ParticleEffects1_8.LARGE_SMOKE, BluePos2, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        }
                                    }
                                    if (arena.isRedDiamondTPOpen()) {
                                        ParticleEffects1_8.sendToLocation(ParticleEffects1_8.CLOUD, RedPos1, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2")) {
                                            ParticleEffects1_8.sendToLocation(ParticleEffects1_8.CLOUD, RedPos2, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        }
                                    } else {
                                        ParticleEffects1_8.sendToLocation(ParticleEffects1_8.LARGE_SMOKE, RedPos1, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2")) {
                                            ParticleEffects1_8.sendToLocation(ParticleEffects1_8.LARGE_SMOKE, RedPos2, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        }
                                    }
                                }
                                if (getConfig().getString("server-version").equals("1.8.3")) {
                                	if (arena.isBlueDiamondTPOpen()) {
                                        ParticleEffects1_8_3.sendToLocation(ParticleEffects1_8_3.CLOUD, BluePos1, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2")) {
                                            ParticleEffects1_8_3.sendToLocation(ParticleEffects1_8_3.CLOUD, BluePos2, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        }
                                    } else {
                                        ParticleEffects1_8_3.sendToLocation(ParticleEffects1_8_3.LARGE_SMOKE, BluePos1, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Blue" + ".Position2")) {
                                            ParticleEffects1_8_3.sendToLocation(ParticleEffects1_8_3.LARGE_SMOKE, BluePos2, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        }
                                    }
                                    if (arena.isRedDiamondTPOpen()) {
                                        ParticleEffects1_8_3.sendToLocation(ParticleEffects1_8_3.CLOUD, RedPos1, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2")) {
                                            ParticleEffects1_8_3.sendToLocation(ParticleEffects1_8_3.CLOUD, RedPos2, 0.0f, 0.5f, 0.0f, 0.0f, 25);
                                        }
                                    } else {
                                        ParticleEffects1_8_3.sendToLocation(ParticleEffects1_8_3.LARGE_SMOKE, RedPos1, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        if (arenas.contains("arenas." + arena.getName() + ".Diamond-Teleporters" + ".Red" + ".Position2")) {
                                            ParticleEffects1_8_3.sendToLocation(ParticleEffects1_8_3.LARGE_SMOKE, RedPos2, 0.0f, 0.5f, 0.0f, 0.0f, 10);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    arenas.createSection( "arenas");
                    try {
                        arenas.save(af);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        
        , 0L, 10L);
    }
    
        
    /**
     * Spawns one shop villager per team at the configured Shops positions, centred on the block
     * and one block above it. This happens only when the arena is in game, not restarting, its
     * world is loaded and a Shops entry exists. Each call spawns a new pair, and restartTimer
     * later clears them along with every other non-player entity.
     */
    public void shopVillagers(String aName) {
        final YamlConfiguration arenas = YamlConfiguration.loadConfiguration(new File("plugins/" + this.getDescription().getName() + "/arenas.yml"));
        final Arena arena = ArenaManager.getManager().getArena(aName);
        // getArena's result is used without a null check, so aName must name a loaded arena.
        if (!arena.isRestartTimerRunning() && arena.isInGame() && Bukkit.getWorld(arena.getName()) != null) {
            if (arenas.contains("arenas." + arena.getName() + ".Shops")) {
                World w = Bukkit.getWorld(arena.getName());
                // Coordinates are read as integers, so a stored shop at (7,64,3) spawns its
                // villager at 7.5, 65, 3.5.
                final Villager blueshop = w.spawn(new Location(w, arenas.getInt("arenas." + arena.getName() + ".Shops" + ".Blue" + ".X") + 0.5, arenas.getInt("arenas." + arena.getName() + ".Shops" + ".Blue" + ".Y") + 1, arenas.getInt("arenas." + arena.getName() + ".Shops" + ".Blue" + ".Z") + 0.5), Villager.class);
                final Villager redshop = w.spawn(new Location(w, arenas.getInt("arenas." + arena.getName() + ".Shops" + ".Red" + ".X") + 0.5, arenas.getInt("arenas." + arena.getName() + ".Shops" + ".Red" + ".Y") + 1, arenas.getInt("arenas." + arena.getName() + ".Shops" + ".Red" + ".Z") + 0.5), Villager.class);
                blueshop.setCanPickupItems(false);
                redshop.setCanPickupItems(false);
                blueshop.setCustomName(ChatColor.translateAlternateColorCodes('&', Translation.__("SHOP")));
                redshop.setCustomName(ChatColor.translateAlternateColorCodes('&', Translation.__("SHOP")));
                blueshop.setCustomNameVisible(true);
                redshop.setCustomNameVisible(true);
                blueshop.setHealth(20.0);
                redshop.setHealth(20.0);
                // Slowness at amplifier 99 for 1000000 ticks keeps the villager effectively in
                // place. The false argument is addPotionEffect's force flag.
                blueshop.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1000000, 99), false);
                redshop.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1000000, 99), false);
            }
        }
    }
    /**
     * Spawns one adult pig zombie near the Pigman-Spawner point, with random gear from
     * RandomGearManager, under the same in-game checks as shopVillagers. The position is the
     * spawner's X centre, two blocks below its Y and two and a half blocks along Z. Spawner
     * (0,70,0) gives 0.5, 68, 2.5, which is two blocks further in Z than the timer's spawn point.
     */
    public void spawnPigZombieOut(String aName) {
        final YamlConfiguration arenas = YamlConfiguration.loadConfiguration(new File("plugins/" + this.getDescription().getName() + "/arenas.yml"));
        final Arena arena = ArenaManager.getManager().getArena(aName);
        if (!arena.isRestartTimerRunning() && arena.isInGame() && Bukkit.getWorld(arena.getName()) != null) {
            if (arenas.contains("arenas." + arena.getName() + ".Pigman-Spawner")) {
                World w = Bukkit.getWorld(arena.getName());
                final PigZombie pigz = w.spawn(new Location(w, arenas.getInt("arenas." + arena.getName() + ".Pigman-Spawner.X") + 0.5, arenas.getInt("arenas." + arena.getName() + ".Pigman-Spawner.Y") - 2, arenas.getInt("arenas." + arena.getName() + ".Pigman-Spawner.Z") + 2.5), PigZombie.class);
                // Forced to adult and given gear before the drop chances below are set, so those
                // chances apply to the equipment just chosen.
                pigz.setBaby(false);
                RandomGearManager.setArmour(pigz, EntityType.PIG_ZOMBIE);
                // With pigman-loot off, no equipment drops. With it on, every slot uses the
                // pigman-loot-chance value, a fraction such as 0.5 included.
                if (!getConfig().getBoolean("pigman-loot")) {
                    pigz.getEquipment().setHelmetDropChance(0.0f);
                    pigz.getEquipment().setChestplateDropChance(0.0f);
                    pigz.getEquipment().setLeggingsDropChance(0.0f);
                    pigz.getEquipment().setBootsDropChance(0.0f);
                    pigz.getEquipment().setItemInHandDropChance(0.0f);
                } else {
                    pigz.getEquipment().setHelmetDropChance((float) getConfig().getDouble("pigman-loot-chance"));
                    pigz.getEquipment().setChestplateDropChance((float) getConfig().getDouble("pigman-loot-chance"));
                    pigz.getEquipment().setLeggingsDropChance((float) getConfig().getDouble("pigman-loot-chance"));
                    pigz.getEquipment().setBootsDropChance((float) getConfig().getDouble("pigman-loot-chance"));
                    pigz.getEquipment().setItemInHandDropChance((float) getConfig().getDouble("pigman-loot-chance"));
                }
                // Clears any fall distance the mob starts with, so the spawn does not begin with
                // accumulated fall.
                pigz.setFallDistance(0.0f);
            }
        }
    }
    
    
    /**
     * Every 10 ticks, adds one pig zombie at the spawner point, at the X and Z centre and two
     * blocks below Y, for each in-game arena whose world holds fewer than pigmen-per-arena pig
     * zombies. The spawn and gear steps match spawnPigZombieOut except for the Z offset. Only one
     * is added per arena per run, so filling a cap of 5 from zero takes five runs, about 50 ticks.
     */
    public void pigZombieTimer() {
        final File af = new File("plugins/" + this.getDescription().getName() + "/arenas.yml");
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                YamlConfiguration arenas = YamlConfiguration.loadConfiguration(af);
                if (arenas.getConfigurationSection("arenas") != null) {
                    for (String a : arenas.getConfigurationSection("arenas").getKeys(false)) {
                        Arena arena = ArenaManager.getManager().getArena(a);
                        if (!arena.isRestartTimerRunning() && arena.isInGame() && Bukkit.getWorld(arena.getName()) != null) {
							// Counts every pig zombie in the arena world: with pigmen-per-arena 5,
							// spawning stops once 5 exist.
							if (Bukkit.getWorld(arena.getName()).getEntitiesByClass(PigZombie.class).size() < getConfig().getInt("pigmen-per-arena")) {
								// Without a Pigman-Spawner entry nothing spawns, even when the
								// world is below the cap.
								if (arenas.contains("arenas." + arena.getName() + ".Pigman-Spawner")) {
									World w = Bukkit.getWorld(arena.getName());
									final PigZombie pigz = w.spawn(new Location(w, arenas.getInt("arenas." + arena.getName() + ".Pigman-Spawner.X") + 0.5, arenas.getInt("arenas." + arena.getName() + ".Pigman-Spawner.Y") - 2, arenas.getInt("arenas." + arena.getName() + ".Pigman-Spawner.Z") + 0.5), PigZombie.class);
									pigz.setBaby(false);
									RandomGearManager.setArmour(pigz, EntityType.PIG_ZOMBIE);
									if (!getConfig().getBoolean("pigman-loot")) {
										pigz.getEquipment().setHelmetDropChance(0.0f);
										pigz.getEquipment().setChestplateDropChance(0.0f);
										pigz.getEquipment().setLeggingsDropChance(0.0f);
										pigz.getEquipment().setBootsDropChance(0.0f);
										pigz.getEquipment().setItemInHandDropChance(0.0f);
									} else {
										pigz.getEquipment().setHelmetDropChance((float) getConfig().getDouble("pigman-loot-chance"));
										pigz.getEquipment().setChestplateDropChance((float) getConfig().getDouble("pigman-loot-chance"));
										pigz.getEquipment().setLeggingsDropChance((float) getConfig().getDouble("pigman-loot-chance"));
										pigz.getEquipment().setBootsDropChance((float) getConfig().getDouble("pigman-loot-chance"));
										pigz.getEquipment().setItemInHandDropChance((float) getConfig().getDouble("pigman-loot-chance"));
									}
									pigz.setFallDistance(0.0f);
								}
							}
                        }
                    }
                }
                else {
                    arenas.createSection("arenas");
                    try {
                        arenas.save(af);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        
        , 0L, 10L);
    }
    
        
    /**
     * Every 10 ticks, for each in-game, non-restarting arena whose world holds fewer orbs than
     * exp-orbs-per-arena, drops orbs at the two XP spawners. Each orb sits at the block centre one
     * below the stored Y, is pushed straight down and carries exp-orb-amount experience.
     */
    public void expOrbTimer() {
        final File af = new File("plugins/" + this.getDescription().getName() + "/arenas.yml");
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                YamlConfiguration arenas = YamlConfiguration.loadConfiguration(af);
                if (arenas.getConfigurationSection("arenas") != null) {
                    for (String a : arenas.getConfigurationSection("arenas").getKeys(false)) {
                        Arena arena = ArenaManager.getManager().getArena(a);
                        if (!arena.isRestartTimerRunning() && arena.isInGame() && Bukkit.getWorld(arena.getName()) != null) {
							// Spawns two orbs per run while the count is below the cap. With
							// exp-orbs-per-arena 10, spawning stops once 10 exist.
							if (Bukkit.getWorld(arena.getName()).getEntitiesByClass(ExperienceOrb.class).size() < getConfig().getInt("exp-orbs-per-arena")) {
								// Both spawner entries must exist, so with only one configured no
								// orbs spawn at all.
								if (arenas.contains("arenas." + arena.getName() + ".XP-Spawners.XP-Spawner1") && arenas.contains("arenas." + arena.getName() + ".XP-Spawners.XP-Spawner2")) {
									World w = Bukkit.getWorld(arena.getName());
									// These coordinates are read as doubles, unlike the integer
									// reads elsewhere, so a stored fraction is kept before the 0.5
									// is added: X 3.25 gives 3.75.
									final ExperienceOrb spawner1 = w.spawn(new Location(w, arenas.getDouble("arenas." + arena.getName() + ".XP-Spawners.XP-Spawner1.X") + 0.5, arenas.getDouble("arenas." + arena.getName() + ".XP-Spawners.XP-Spawner1.Y") - 1.0, arenas.getDouble("arenas." + arena.getName() + ".XP-Spawners.XP-Spawner1.Z") + 0.5), ExperienceOrb.class);
									final ExperienceOrb spawner2 = w.spawn(new Location(w, arenas.getDouble("arenas." + arena.getName() + ".XP-Spawners.XP-Spawner2.X") + 0.5, arenas.getDouble("arenas." + arena.getName() + ".XP-Spawners.XP-Spawner2.Y") - 1.0, arenas.getDouble("arenas." + arena.getName() + ".XP-Spawners.XP-Spawner2.Z") + 0.5), ExperienceOrb.class);
									spawner1.setVelocity(new Vector(0, -1, 0));
									spawner2.setVelocity(new Vector(0, -1, 0));
									spawner1.setExperience(getConfig().getInt("exp-orb-amount"));
									spawner2.setExperience(getConfig().getInt("exp-orb-amount"));
								}
							}
                        }
                    }
                }
                else {
						arenas.createSection("arenas");
						try {
						arenas.save(af);
						}
						catch (IOException e) {
						e.printStackTrace();
                        }
                }
            }
        }
        
        
        , 0L, 10L);
    }
    
    
    /**
     * Tests whether l's block lies inside the cuboid spanned by two corners, inclusive on every
     * face and regardless of which corner holds the smaller values. All positions are floored to
     * block coordinates first. Corners (5,60,-3) and (1,64,2) contain a location at 3.7, 62.2,
     * -0.2, which is block 3, 62, -1, but not one at x 0.9, which is block 0. The worlds of the
     * locations are never compared.
     */
    public static boolean isInside(Location l, Location corner1, Location corner2) {
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        double xMin = 0.0;
        double xMax = 0.0;
        double yMin = 0.0;
        double yMax = 0.0;
        double zMin = 0.0;
        double zMax = 0.0;
        x = l.getBlockX();
        y = l.getBlockY();
        z = l.getBlockZ();
        // Taking min and max per axis is what makes the corner order irrelevant, so swapping
        // corner1 and corner2 gives the same result.
        xMin = Math.min(corner1.getBlockX(), corner2.getBlockX());
        xMax = Math.max(corner1.getBlockX(), corner2.getBlockX());
        yMin = Math.min(corner1.getBlockY(), corner2.getBlockY());
        yMax = Math.max(corner1.getBlockY(), corner2.getBlockY());
        zMin = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
        zMax = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
        if (x >= xMin && x <= xMax) {
            if (y >= yMin && y <= yMax) {
                if (z >= zMin && z <= zMax) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }
    // Anti-piracy check: aborts enabling if the resource API flags this copy.
    private static void loadConfig0() {
        try {
            // Sends one request to the resource API with one-second connect and read timeouts and
            // reads only the first line of the reply.
            URLConnection con = new URL("http://www.spigotmc.org/api/resource.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=-149267121").openConnection();
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String response = in.readLine();
            // Only an exact match of the first line throws. Any other reply, an empty body
            // (readLine returns null) or an IOException such as a timeout lets enabling continue.
            if("Just Got Cracked :) Enjoy for free!!".equals(response)) {
                throw new RuntimeException("Access to this plugin has been disabled due to piracy! Please contact SpigotMC!");
            }
		} catch (IOException e) {
        }
	} 
}
