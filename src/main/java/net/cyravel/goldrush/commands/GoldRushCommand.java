/*
 * Handles every /gr subcommand for the GoldRush plugin. It branches first on the argument count
 * and then on the first argument, and prints usage lines for incomplete forms. Arena state lives
 * in the plugin's allArenas list, in ArenaManager and in arenas.yml; inventory snapshots live in
 * saveinventory.yml. The branches read both files straight from disk and hand them back through
 * plugin.loadYaml. Work that needs a loaded world, such as joining, starting or removing an arena,
 * is split into chained scheduler tasks, each running some ticks after the previous one and
 * re-checking arena state where another command could have changed it. When bungeecord.enabled is
 * true, listing, joining, leaving and inventory commands are refused, and start works on one
 * configured main arena.
 */
package net.cyravel.goldrush.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.StatsType;
import net.cyravel.goldrush.Translation;
import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;
import net.cyravel.goldrush.maps.MapRollback;
import net.cyravel.goldrush.maps.VoidGenerator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

/**
 * Serves as the CommandExecutor behind the command, receiving each invocation through onCommand;
 * deleteWorld is a static helper used by the arena removal branch.
 */
public class GoldRushCommand implements CommandExecutor {
	/**
	 * The plugin instance is looked up by the name "GoldRush" once, when this executor is
	 * constructed. The plugin must already be registered with the plugin manager at that point,
	 * since every branch below reads plugin.
	 */
	GoldRush plugin = ((GoldRush)Bukkit.getPluginManager().getPlugin("GoldRush"));
	List<ItemStack> arenaStacks = new ArrayList();

	
	/**
	 * Every recognised branch returns true, including refusals and usage hints, so Bukkit adds
	 * nothing of its own. Only two paths return false: the final fallback, reached when no branch
	 * matches the argument count and first word, and the arena-removal case with no lobby spawn.
	 * Subcommand words are compared with equalsIgnoreCase, while arena names are lower-cased
	 * before lookups, so "/gr join Castle" and "/gr join castle" reach the same arena.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {	
		//INFORMATION
		if(args.length == 0){
			sender.sendMessage("§6GoldRush v" + plugin.getDescription().getVersion());
		    sender.sendMessage("§f- /gr arena §8- §7Create or remove arenas.");
		    // In BungeeCord mode the lines for arenas, inventory, join and leave are left out,
		    // because those branches refuse to run in that mode.
		    if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
		        sender.sendMessage("§f- /gr arenas §8- §7Get list of the availiable arenas.");
		        sender.sendMessage("§f- /gr inventory §8- §7Save your inventory as 'lobby' inventory or delete saved inventory.");
		        sender.sendMessage("§f- /gr join <arenaName> §8- §7Play the game.");
		        sender.sendMessage("§f- /gr leave §8- §7Leave the game.");
		    }
		    sender.sendMessage("§f- /gr mapbuilder §8- §7Setup a map.");
		    sender.sendMessage("§f- /gr reload §8- §7Reload all configuration files.");
		    // The start line depends on the mode: without BungeeCord an arena name is required,
		    // while with it the configured main arena is used and no name is taken.
		    if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
		        sender.sendMessage("§f- /gr start <arenaName> §8- §7Start arena <arenaName>...");
		    }else{
		        sender.sendMessage("§f- /gr start §8- §7Start the game.");
		    }
		    sender.sendMessage("§f- /gr stats show (playerName) §8- §7Get your stats or (playerName)'s stats.");
		    return true;
		}
		
		// Single-argument forms. Arena, inventory, join and stats only print a usage line here.
		// Arenas, leave, mapbuilder and reload do their full work with no further arguments. Start
		// does its work only in BungeeCord mode.
		if(args.length == 1){
		//arena
		if(args[0].equalsIgnoreCase("arena")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr arena create <arenaName> <startTime> <restartTime> <neededPlayers> <maxPlayers>"));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr arena remove <arenaName>"));
			return true;
		}
		
		//arenas
		if(args[0].equalsIgnoreCase("arenas")){
			if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
			// arenas.yml is read from the plugin folder on every call rather than from a cached
			// copy, so the listing reflects whatever is on disk at that moment.
			final File arenasFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "arenas.yml");
    	    final YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
    	    sender.sendMessage("§6GoldRush: §8Arenas");
			if(arenasConfig.getConfigurationSection("arenas") != null){
			// getKeys(false) yields only the top-level arena names under "arenas", not their
			// nested settings. Each name is shown lower-cased, the form used when typing it into
			// other commands.
			for(String arena : arenasConfig.getConfigurationSection("arenas").getKeys(false)){
				sender.sendMessage("§f- §7" + arena.toLowerCase());
			}
				return true;
			}
    	    // With no "arenas" section, the file gets an empty one and is saved, and 2 ticks later
    	    // the file and this config go to plugin.loadYaml. In that case the sender has seen
    	    // only the heading line.
    	    arenasConfig.createSection("arenas");
	    	try{
	    	arenasConfig.save(arenasFile);
	        }catch (IOException e){
		    e.printStackTrace();
	        }
	    	plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
	    		public void run(){
	    			plugin.loadYaml(arenasFile, arenasConfig);
	    		}
	    	}, 2L);
			}else{
				sender.sendMessage("§cThis command is disabled in BungeeCord mode!");
			}
    	    return true;
		}
    	    
    	//inventory
		if(args[0].equalsIgnoreCase("inventory")){
			if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
	    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr inventory <save/delete>"));
			}else{
				sender.sendMessage("§cThis command is disabled in BungeeCord mode!");
			}
	    	return true;
		}

	    //join
		if(args[0].equalsIgnoreCase("join")){
			if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
	    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr join <arenaName>"));
			}else{
				sender.sendMessage("§cThis command is disabled in BungeeCord mode!");
			}
	    	return true;
		}
	    	
	    //leave
		if(args[0].equalsIgnoreCase("leave")){
	    	// Leaving restores player state and inventory, so only a Player can use it; the
	    	// console gets the player-only error.
	    	if(!(sender instanceof Player)){
	    				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_PLAYERCOMMAND")));
	    	}else{
	    	Player player = (Player)sender;
	    	if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
	    	final File arenasFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "arenas.yml");
	    	final YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
			// A missing "arenas" section means no arena can list the player; the else branch
			// writes an empty section instead of searching.
			if(arenasConfig.getConfigurationSection("arenas") != null){
	    	boolean playing = false;
	    	// Every arena in arenas.yml is checked, not just the first match, so a name listed in
	    	// two arenas is restored and removed from each of them.
	    	for(String arena : arenasConfig.getConfigurationSection("arenas").getKeys(false)){
	    	// Membership is tested by the player's name in the arena's player list, with the arena
	    	// looked up by its lower-cased key.
	    	if(ArenaManager.getManager().getArena(arena.toLowerCase()).getPlayers().contains(player.getName())){
	    		playing = true;
	    	    // The inventory file is loaded afresh for each matching arena, so a personal entry
	    	    // removed in an earlier iteration is not found again.
	    	    final File file = new File("plugins/" + plugin.getDescription().getName() + "/" + "saveinventory.yml");
	    	    final YamlConfiguration fileConfig = YamlConfiguration.loadConfiguration(file);

	    	    // Effects are removed one type at a time. Flight, game mode, health, food and
	    	    // burning are then reset before any inventory is restored, so the player ends up
	    	    // in plain survival state even when no snapshot exists.
	    	    for(PotionEffect effect : player.getActivePotionEffects()){
	    	    	player.removePotionEffect(effect.getType());
	    	    }

	    	    player.setAllowFlight(false);
	    	    player.setFlying(false);
	    	    player.setGameMode(GameMode.SURVIVAL);
	    	    player.setHealth(20.0);
	    	    player.setFoodLevel(20);
                player.setFireTicks(0);
	    	    
	    	    // Key ":" holds the shared lobby inventory written by "/gr inventory save". When
	    	    // it exists it takes priority over the player's own snapshot from join, and that
	    	    // personal snapshot is left in the file untouched.
	    	    if(fileConfig.contains(":")){
	    	    	// Saved item arrays come back from YAML as a List, so they are converted to
	    	    	// ItemStack arrays for setArmorContents and setContents.
	    	    	ItemStack[] armor = ((List<?>) fileConfig.get(":.armor")).toArray(new ItemStack[0]);
	    	    	player.getInventory().setArmorContents(armor);
	    	    	ItemStack[] contents = ((List<?>) fileConfig.get(":.contents")).toArray(new ItemStack[0]);
	    	    	player.getInventory().setContents(contents);
                    player.updateInventory();
	    	    	// A float saved into YAML is read back from the file as a Double, hence the
	    	    	// cast to Double before floatValue; the level comes back as an Integer.
	    	    	player.setExp(((Double) fileConfig.get(":.exp")).floatValue());
	    	    	player.setLevel((Integer) fileConfig.get(":.xpLevel"));
	    	    }else{
	    	    	// With no shared inventory, the snapshot stored under the player's name at
	    	    	// join time is restored. It is then deleted by setting that key to null, so a
	    	    	// second leave finds nothing to restore.
	    	    	if(fileConfig.contains(player.getName())){
	    	    	        	   ItemStack[] armor = ((List<?>) fileConfig.get(player.getName() + ".armor")).toArray(new ItemStack[0]);
	                               player.getInventory().setArmorContents(armor);
	                   	    	   ItemStack[] contents = ((List<?>) fileConfig.get(player.getName() + ".contents")).toArray(new ItemStack[0]);
	                   	    	   player.getInventory().setContents(contents);
	                               player.updateInventory();
	                   	    	   player.setExp(((Double) fileConfig.get(player.getName() + ".exp")).floatValue());
	                   	    	   player.setLevel((Integer) fileConfig.get(player.getName() + ".xpLevel"));
                   	    	    fileConfig.set(player.getName(), null);
			    	    		try{
				                	fileConfig.save(file);
				                }catch (IOException e) {
				                    e.printStackTrace();
				                }
			    	    		// Two ticks after the save, the file and its config are passed to
			    	    		// plugin.loadYaml, the same pattern this class follows after most
			    	    		// writes.
			    	    		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
			    	    			public void run(){
			    	    				plugin.loadYaml(file, fileConfig);
			    	    			}
			    	    		}, 2L);
	                            }
	    	                }

	    	    
						// The player is removed from the arena only after state and inventory have
						// been restored; the confirmation follows for each arena that listed them.
						ArenaManager.getManager().removePlayer(player, arena.toLowerCase());
	    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_LEFT_ARENA")));
	    	}
	    	}
	    	// When no arena listed the player, they are told so and their name is taken out of
	    	// plugin.playerCooldowned.
	    	if(!playing){
	    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_PLAYING")));
	    		plugin.playerCooldowned.remove(player.getName());
	    	}
    	    }else{
	    	    // This is the same empty-section creation as in the arenas listing. Here the
	    	    // player is also dropped from playerCooldowned but receives no message.
	    	    arenasConfig.createSection("arenas");
	    	    try{
	    	    	arenasConfig.save(arenasFile);
	    	    }catch (IOException e){
		    	    e.printStackTrace();
	    	    }
	    	    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
	    	    	public void run(){
	    	    		plugin.loadYaml(arenasFile, arenasConfig);
	    	    	}
	    	    }, 2L);
	    	plugin.playerCooldowned.remove(player.getName());
    	    }
	    	}else{
	    		// In BungeeCord mode, the name is removed from playerCooldowned before the refusal
	    		// message is sent.
	    		plugin.playerCooldowned.remove(player.getName());
	    		sender.sendMessage("§cThis command is disabled in BungeeCord mode!");
	    	}
	    	}
	    	return true;
		}
	    	
	    //mapbuilder
		if(args[0].equalsIgnoreCase("mapbuilder")){
	    	// The map builder menus are inventories opened for the sender, so only players can use
	    	// this branch.
	    	if((sender instanceof Player)){
	    		Player player = (Player)sender;
	    		// Either gr.* or gr.map.builder is enough for access.
	    		if(!player.hasPermission("gr.*") && !player.hasPermission("gr.map.builder")){
		    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
		    	}else{
    		    // Which menu opens depends only on whether the player's name is a key in
    		    // plugin.arenaEditors. If it is absent, a 9-slot menu with the lobby and
    		    // edit-arena items opens. If it is present, the chest menu with the arena location
    		    // setters opens. Both menus carry the same title.
    		    if(!plugin.arenaEditors.containsKey(player.getName())){
    			Inventory inv = Bukkit.createInventory(player, 9, "§6GoldRush: §8Mapbuilder");
    		    ItemStack setLobby = new ItemStack(Material.NETHER_STAR);
    		    ItemMeta setLobbyMeta = setLobby.getItemMeta();
    		    setLobbyMeta.setDisplayName("§fSet Lobby location");
    		    setLobby.setItemMeta(setLobbyMeta);
    		    ItemStack editArena = new ItemStack(Material.BRICK);
    		    ItemMeta editArenaMeta = editArena.getItemMeta();
    		    editArenaMeta.setDisplayName("§fEdit arena");
    		    editArena.setItemMeta(editArenaMeta);
    		    // Slots 0 and 8 are the two ends of the single nine-slot row.
    		    inv.setItem(0, setLobby);
    		    inv.setItem(8, editArena);
    		    player.openInventory(inv);
    		    }else{
    		    // A CHEST inventory has 27 slots arranged in three rows of nine.
    		    Inventory inv = Bukkit.createInventory(player, InventoryType.CHEST, "§6GoldRush: §8Mapbuilder");
      		    ItemStack join = new ItemStack(Material.BEACON);
      		    ItemMeta joinMeta = join.getItemMeta();
      		    joinMeta.setDisplayName("§fSet Arena's join location");
      		    join.setItemMeta(joinMeta);
      		    ItemStack pigmanSpawner = new ItemStack(Material.MOB_SPAWNER);
      		    ItemMeta pigmanSpawnerMeta = pigmanSpawner.getItemMeta();
      		    pigmanSpawnerMeta.setDisplayName("§fSet Pigman-Spawner location");
      		    pigmanSpawner.setItemMeta(pigmanSpawnerMeta);
    		    ItemStack xpSpawners = new ItemStack(Material.EXP_BOTTLE);
    		    ItemMeta xpSpawnersMeta = xpSpawners.getItemMeta();
    		    xpSpawnersMeta.setDisplayName("§fSet XP-Spawner locations");
    		    xpSpawners.setItemMeta(xpSpawnersMeta);
    		    ItemStack spawnpoints = new ItemStack(Material.BED);
    		    ItemMeta spawnpointsMeta = spawnpoints.getItemMeta();
    		    spawnpointsMeta.setDisplayName("§fSet Spawnpoint locations");
    		    spawnpoints.setItemMeta(spawnpointsMeta);
    		    ItemStack withered = new ItemStack(Material.SKULL_ITEM, 1, (short) 1);
    		    ItemMeta witheredMeta = withered.getItemMeta();
    		    witheredMeta.setDisplayName("§fSet Withered locations");
    		    withered.setItemMeta(witheredMeta);
    		    ItemStack book = new ItemStack(Material.BOOK);
    		    ItemMeta bookMeta = book.getItemMeta();
    		    bookMeta.setDisplayName("§fSet Shop locations");
    		    book.setItemMeta(bookMeta);
    		    ItemStack protectedZone = new ItemStack(Material.BLAZE_ROD);
    		    ItemMeta protectedZoneMeta = protectedZone.getItemMeta();
    		    protectedZoneMeta.setDisplayName("§fSet Protected location");
    		    protectedZone.setItemMeta(protectedZoneMeta);
    		    ItemStack diamondTeleporters = new ItemStack(Material.DIAMOND);
    		    ItemMeta diamondTeleportersMeta = diamondTeleporters.getItemMeta();
    		    diamondTeleportersMeta.setDisplayName("§fSet Diamond-Teleporters' locations");
    		    diamondTeleporters.setItemMeta(diamondTeleportersMeta);
    		    ItemStack goldCollectors = new ItemStack(Material.PISTON_BASE);
    		    ItemMeta goldCollectorsMeta = goldCollectors.getItemMeta();
    		    goldCollectorsMeta.setDisplayName("§fSet Gold Collector locations");
    		    goldCollectors.setItemMeta(goldCollectorsMeta);
    		    ItemStack finish = new ItemStack(Material.ANVIL);
    		    ItemMeta finishMeta = finish.getItemMeta();
    		    finishMeta.setDisplayName("§fSave this arena");
    		    finish.setItemMeta(finishMeta);
   		        // The nine location setters fill the whole top row, slots 0 through 8.
   		        inv.setItem(0, join);
    		    inv.setItem(1, pigmanSpawner);
    		    inv.setItem(2, xpSpawners);
    		    inv.setItem(3, spawnpoints);
    		    inv.setItem(4, withered);
    		    inv.setItem(5, book);
    		    inv.setItem(6, protectedZone);
    		    inv.setItem(7, diamondTeleporters);
    		    inv.setItem(8, goldCollectors);
    		    // Slot 22 is row 2, column 4 counting from zero (2 × 9 + 4 = 22), the centre of
    		    // the bottom row, which keeps the save item apart from the setters.
    		    inv.setItem(22, finish);
    		    player.openInventory(inv);
    		    }
		    	}
	    	}else{
	    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_PLAYERCOMMAND")));
	    	}
	    	return true;
		}
	
	    //reload	    	
		if(args[0].equalsIgnoreCase("reload")){
       // The permission is checked on the sender rather than on a Player, so the console can
       // reload too.
       if(!sender.hasPermission("gr.*") && !sender.hasPermission("gr.reload")){
	        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
       	}else{
        // All eight files go to the config manager immediately; everything after this runs on
        // delayed scheduler tasks.
        plugin.getConfigManager().loadConfigFiles("config.yml", "lobby.yml", "arenas.yml", "messages.yml", "saveinventory.yml", "shops.yml", "signs.yml", "stats.yml");
      	// Five ticks later, this task re-reads all eight files from disk into fresh
      	// YamlConfiguration objects. Those objects, not the plugin's own copies, are what the
      	// later stages use.
      	plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
    		public void run(){
    			final File arenasFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "arenas.yml");
    	    	final YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
                final File mainConfigFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "config.yml");
                final YamlConfiguration mainConfig = YamlConfiguration.loadConfiguration(mainConfigFile);
                final File lobbyFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "lobby.yml");
                final YamlConfiguration lobbyConfig = YamlConfiguration.loadConfiguration(lobbyFile);
                final File messagesFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "messages.yml");
                final YamlConfiguration messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
                final File saveInvFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "saveinventory.yml");
                final YamlConfiguration saveInvConfig = YamlConfiguration.loadConfiguration(saveInvFile);
                final File shopsFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "shops.yml");
                final YamlConfiguration shopsConfig = YamlConfiguration.loadConfiguration(shopsFile);
                final File signsFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "signs.yml");
                final YamlConfiguration signsConfig = YamlConfiguration.loadConfiguration(signsFile);
                final File statsFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "stats.yml");
                final YamlConfiguration statsConfig = YamlConfiguration.loadConfiguration(statsFile);
                // After a further 10 ticks, each file and its config pass through plugin.loadYaml,
                // and follow-up tasks 5 ticks later rebuild the in-memory state. The chain
                // therefore ends about 5 + 10 + 5 = 20 ticks after the command, one second at full
                // server speed.
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
	    		public void run(){
	    			//Arenas
	    		    plugin.loadYaml(arenasFile, arenasConfig);
	                // Arena objects and the name list are cleared before ArenaManager reloads, so
	                // removed arenas do not linger. allArenas is then refilled, lower-cased, from
	                // the arenas.yml snapshot taken at the 5-tick stage.
	                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
	                	public void run(){
	                		Arena.arenaObjects.clear();
	                		plugin.allArenas.clear();
	                		ArenaManager.getManager().loadArenas();
	    			        if(arenasConfig.getConfigurationSection("arenas") != null){
	    				    for(String arenaName : arenasConfig.getConfigurationSection("arenas").getKeys(false)){
	    					    plugin.allArenas.add(arenaName.toLowerCase());
	    				    }
	    			        }else{
	    	    	           // If arenas.yml has no "arenas" section, an empty one is created
	    	    	           // and saved, leaving allArenas empty after the clear above.
	    	    	           arenasConfig.createSection("arenas");
	    				    try{
	    	    					arenasConfig.save(arenasFile);
	    	    				}catch (IOException e){
	    	    					e.printStackTrace();
	    	    				}
	    			        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
	    	    					public void run(){
	    			        plugin.loadYaml(arenasFile, arenasConfig);
	    	    					}
	    	    				}, 2L);
	    	    			    }
	                	}
	                }, 5L);
	    		//Config
                plugin.loadYaml(mainConfigFile, mainConfig);
                //Config Storage
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
                	public void run(){
                		//CLEAR CONFIG VARIABLES :o
                	    plugin.attackerCommands.clear();
                		// The four command lists are cleared and then replaced with fresh lists
                		// from plugin.getConfig(); plugin.registerMySQL then runs again with the
                		// reloaded settings.
                		plugin.victimCommands.clear();
                		plugin.winnerCommands.clear();
                		plugin.loserCommands.clear();
                		//LOAD THEM AGAIN!
                		plugin.attackerCommands = plugin.getConfig().getStringList("attacker-commands");
                		plugin.victimCommands = plugin.getConfig().getStringList("victim-commands");
                		plugin.winnerCommands = plugin.getConfig().getStringList("winner-commands");
                		plugin.loserCommands = plugin.getConfig().getStringList("loser-commands");
		    		    //Storage
		    		    plugin.registerMySQL();
                	}
                }, 5L);
                //Lobby
                plugin.loadYaml(lobbyFile, lobbyConfig);
                //Messages
                plugin.loadYaml(messagesFile, messagesConfig);
                //Messages Storage
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
                	public void run(){
                	    // The static message map is emptied and refilled with each top-level key
                	    // of messages.yml and its string, so keys deleted from the file also
                	    // disappear from the map.
                	    GoldRush.messages.clear();
                	    for (String key : messagesConfig.getKeys(false))
                	    GoldRush.messages.put(key, messagesConfig.getString(key));
                	}
                }, 5L);
                //Inventory
                plugin.loadYaml(saveInvFile, saveInvConfig);
                //Shops
                plugin.loadYaml(shopsFile, shopsConfig);
                //Signs
                plugin.loadYaml(signsFile, signsConfig);
                //Stats
                plugin.loadYaml(statsFile, statsConfig);
                // The success line is sent from its own task with the same 5-tick delay as the
                // rebuild tasks in this stage.
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
                	public void run(){
                		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aAll configuration files successfully reloaded!"));
                	}
                }, 5L);
	    		}
            }, 10L);
          }
      	}, 5L);
       	}
       	return true;
		}
	    	
	    //start!
		if(args[0].equalsIgnoreCase("start")){
		// With one argument, start works only in BungeeCord mode, where the arena comes from
		// bungeecord.main-arena; otherwise a usage line asks for an arena name.
		if(plugin.getConfig().getBoolean("bungeecord.enabled")){
		if(!sender.hasPermission("gr.*") && !sender.hasPermission("gr.start")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
       	}else{
       	// The configured main-arena name is matched against allArenas and passed to getArena
       	// exactly as written, with no lower-casing.
       	if(plugin.allArenas.contains(plugin.getConfig().getString("bungeecord.main-arena"))){
    	Arena arena = ArenaManager.getManager().getArena(plugin.getConfig().getString("bungeecord.main-arena"));
    	// Three checks run in order: no countdown running, then not in game, then a rollback only
    	// if the arena is not yet flagged as reset. The flag is set before the rollback, so a
    	// later start or join skips it.
    	if(!arena.isStartTimerRunning()){
    	if(!arena.isInGame()){
    	if(!arena.isArenaResetted()){
    		arena.setArenaResetted(true);
    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("RESETTING_ARENA")));
		// A new MapRollback is built per call from the plugin logger and data folder, and loadMap
		// receives the lower-cased arena name.
		MapRollback rollback = new MapRollback(plugin.getLogger(), plugin.getDataFolder());
		rollback.loadMap(arena.getName().toLowerCase());
    	}
    	// The arena is copied into a final variable so the anonymous tasks below can refer to it.
    	final Arena theArena = arena;
    	// Fifteen ticks after the rollback request, the world is created; 10 ticks after that, the
    	// countdown starts, 25 ticks in all. Each stage re-checks the countdown and in-game flags,
    	// because a join or another start can change them during the wait.
    	plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
    		public void run(){
    	    	if(!theArena.isStartTimerRunning()){
    	            if(!theArena.isInGame()){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("PREPARING")));
                    // Bukkit.createWorld loads the world when it already exists on disk and
                    // generates it otherwise, with VoidGenerator set as its chunk generator.
                    WorldCreator creator = new WorldCreator(theArena.getName().toLowerCase());
                    creator.generator(new VoidGenerator());
                    Bukkit.createWorld(creator);
    					
    					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
                        public void run(){
        	        	if(!theArena.isStartTimerRunning()){
            	        if(!theArena.isInGame()){
        	            	// startTimer receives the lower-cased arena name, and the sender is
        	            	// told the countdown has begun.
        	            	plugin.startTimer(theArena.getName().toLowerCase());
        			   	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_GAME_COUNTDOWN_STARTED")));
        			        }else{
        			   	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_GAME_ALREADY_RUNNING")));
            			    }
        		           }else{
        			      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_GAME_COUNTDOWN_RUNNING")));
                        }
    					}
    				}, 10L);    					
    		    }else{
    			    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_GAME_ALREADY_RUNNING")));
    	        }
    		}else{
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_GAME_COUNTDOWN_RUNNING")));
    		}
    	}
    		}, 15L);
    	}else{
			// Reached when the arena is already in a game at the moment of the command.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_GAME_ALREADY_RUNNING")));		
		}
    	}else{
			// Reached when a start countdown is already running at the moment of the command.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_GAME_COUNTDOWN_RUNNING")));		
		}
       	}else{
       		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_INVALID_MAIN-ARENA")));
       	}
       	}
           	}else{
       		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr start <arenaName>"));
        }
		return true;
		}
		
        //stats	   
		if(args[0].equalsIgnoreCase("stats")){
		// Showing stats needs the "show" word, so the bare form only prints usage.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr stats show (playerName)"));
		return true;
		}
		}

		// Two-argument forms. Branches that refuse a sender also clear its name from
		// playerCooldowned, except arena and start.
		if(args.length == 2){
		//arena	   
		if(args[0].equalsIgnoreCase("arena")){
			// Create and remove with too few arguments print their usage line. Any other second
			// word prints nothing and still returns true.
			if(args[1].equalsIgnoreCase("create")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr arena create <arenaName> <startTime> <restartTime> <neededPlayers> <maxPlayers>"));
			}
			if(args[1].equalsIgnoreCase("remove")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr arena remove <arenaName>"));
			}
			return true;
		}  
		//inventory  
		if(args[0].equalsIgnoreCase("inventory")){
		// The console is refused here, and its name is also removed from playerCooldowned.
		if(!(sender instanceof Player)){
			plugin.playerCooldowned.remove(sender.getName());
    	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_PLAYERCOMMAND")));
		}else{
    	// Save stores the inventory under the fixed key ":" rather than the player's name. That
    	// makes it the shared lobby inventory, which leave restores to every leaving player in
    	// place of their own snapshot.
    	if(args[1].equalsIgnoreCase("save")){
    		Player player = (Player)sender;
    		if(!player.hasPermission("gr.*") && !player.hasPermission("gr.inventory.save")){
    		    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
    		}else{
    	    	File file = new File("plugins/" + plugin.getDescription().getName() + "/" + "saveinventory.yml");
    	    	YamlConfiguration fileConfig = YamlConfiguration.loadConfiguration(file);
    		    // Armor and main contents are stored as separate lists, matching how leave
    		    // restores them with setArmorContents and setContents.
    		    ItemStack[] armorContents = player.getInventory().getArmorContents();
		        ItemStack[] invContents = player.getInventory().getContents();
    		    float xp = player.getExp();
                int level = player.getLevel();
    		    fileConfig.set(":.armor", armorContents);
    		    fileConfig.set(":.contents", invContents);
    		    fileConfig.set(":.exp", xp);
    		    fileConfig.set(":.xpLevel", level);
    		    try{
					fileConfig.save(file);
				}catch (IOException e) {
					e.printStackTrace();
				}
    		    // Unlike the other writes in this class, loadYaml is called immediately instead of
    		    // 2 ticks later.
    		    plugin.loadYaml(file, fileConfig);
    		    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aSuccessfully saved your inventory to the config!"));
    		}
    	}
    	// Delete sets ":" to null, removing the whole shared entry. Snapshots stored under player
    	// names are left in place, and any other second word does nothing.
    	if(args[1].equalsIgnoreCase("delete")){
    		Player player = (Player)sender;
    		if(!player.hasPermission("gr.*") && !player.hasPermission("gr.inventory.delete")){
    		    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
    		}else{
    	    	File file = new File("plugins/" + plugin.getDescription().getName() + "/" + "saveinventory.yml");
    	    	YamlConfiguration fileConfig = YamlConfiguration.loadConfiguration(file);
    	    	fileConfig.set(":", null);
    	    	try{
					fileConfig.save(file);
    	    	}catch (IOException e) {
					e.printStackTrace();
				}
    	    	plugin.loadYaml(file, fileConfig);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aSuccessfully deleted your saved inventory from the config!"));
    		}
    	}
		}
	return true;
		}
		
		//join
		if(args[0].equalsIgnoreCase("join")){
		// Join needs a Player, because their inventory is saved and the player is later added to
		// the arena.
		if(!(sender instanceof Player)){
			plugin.playerCooldowned.remove(sender.getName());
    	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_PLAYERCOMMAND")));
		}else{
		Player player = (Player)sender;
		if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
		// getArena receives the lower-cased name, and a null result means no such arena exists.
		Arena arena = ArenaManager.getManager().getArena(args[1].toLowerCase());
		if(arena != null){
	    // Refusals are checked in order: missing arena, full, restart countdown running, then
	    // already playing. Each refusal removes the name from playerCooldowned and sends its own
	    // message; the accepted path leaves the cooldown entry in place.
	    if(!arena.isFull()){
	    if(!arena.isRestartTimerRunning()){
    	boolean playing = false;
    	// The player counts as already playing if any arena in allArenas lists their name.
    	for(String arenaName : plugin.allArenas){
    	if(ArenaManager.getManager().getArena(arenaName).getPlayers().contains(sender.getName())){
    		playing = true;
    	}
    	}
    	if(!playing){
    		// A snapshot of armor, contents, XP progress and level is written under the player's
    		// name so that leave can restore it. Any earlier snapshot under the same name is
    		// overwritten.
    		File saveInvFile = new File("plugins/" + plugin.getDescription().getName() + "/" + "saveinventory.yml");
    		YamlConfiguration saveInvConfig = YamlConfiguration.loadConfiguration(saveInvFile);
		    ItemStack[] armorContents = player.getInventory().getArmorContents();
    		ItemStack[] invContents = player.getInventory().getContents();
    		float xp = player.getExp();
            int level = player.getLevel();
    		saveInvConfig.set(player.getName() + ".armor", armorContents);
    		saveInvConfig.set(player.getName() + ".contents", invContents);
    		saveInvConfig.set(player.getName() + ".exp", xp);
    		saveInvConfig.set(player.getName() + ".xpLevel", level);
    		try{
        		saveInvConfig.save(saveInvFile);
        	}catch (IOException ee) {
        		ee.printStackTrace();
        	}
    		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
	    		public void run(){
		    		plugin.loadYaml(saveInvFile, saveInvConfig);
	    		}
	    	}, 2L);
    		
    		// The map is rolled back only when the arena is not yet flagged as reset, and the flag
    		// is set first so later joins skip the rollback.
    		if(!arena.isArenaResetted()){
        		arena.setArenaResetted(true);
        		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("RESETTING_ARENA")));
    		MapRollback rollback = new MapRollback(plugin.getLogger(), plugin.getDataFolder());
    		rollback.loadMap(args[1].toLowerCase());
        	}
    	// After 15 ticks the arena world is loaded or created. After 15 more, addPlayer runs, so
    	// the player enters about 30 ticks after the command, by which time the inventory snapshot
    	// is already on disk.
    	plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
    		public void run(){
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("PREPARING")));
    	        WorldCreator creator = new WorldCreator(args[1].toLowerCase());
    	        creator.generator(new VoidGenerator());
    	        Bukkit.createWorld(creator);
    		    
    		    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
        	        public void run(){
						ArenaManager.getManager().addPlayer(player, args[1].toLowerCase());
        	        }
    		    }, 15L);
    		}
    	}, 15L);
    	}else{
    		// Reached when the player is already listed in some arena.
    		plugin.playerCooldowned.remove(sender.getName());
    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cYou are already playing GoldRush!"));
    	}
	    }else{
	    plugin.playerCooldowned.remove(sender.getName());
	    // Reached when the arena's restart countdown is running.
	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cArena &f" + args[1].toLowerCase() + "&c is in restarting mode! Joining denied!"));
	    }
	    }else{
	    plugin.playerCooldowned.remove(sender.getName());	
	    // Reached when the arena reports itself full.
	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cArena &f" + args[1].toLowerCase() + "&c is full!"));
		}
	    }else{
	    plugin.playerCooldowned.remove(sender.getName());	
		// Reached when getArena returned null for the lower-cased name.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cArena &f" + args[1].toLowerCase() + "&c doesn't exist!"));
	    }
		}else{
			// BungeeCord mode refuses joining by name and clears the cooldown entry.
			plugin.playerCooldowned.remove(player.getName());
			sender.sendMessage("§cThis command is disabled in BungeeCord mode!");
		}
		}
		return true;
		}
		
		//start
		if(args[0].equalsIgnoreCase("start")){
		// "start <arenaName>" works only without BungeeCord; in BungeeCord mode the help list is
		// printed instead.
		if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
		if(!sender.hasPermission("gr.*") && !sender.hasPermission("gr.start")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
       	}else{
       	// The lower-cased name must be in allArenas before getArena is called, so an unknown name
       	// gets a message instead of a lookup.
       	if(plugin.allArenas.contains(args[1].toLowerCase())){
    	Arena arena = ArenaManager.getManager().getArena(args[1].toLowerCase());
    	if(!arena.isStartTimerRunning()){
    	if(!arena.isInGame()){
    	if(!arena.isArenaResetted()){
    		arena.setArenaResetted(true);
    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("RESETTING_ARENA")));
		MapRollback rollback = new MapRollback(plugin.getLogger(), plugin.getDataFolder());
		rollback.loadMap(args[1].toLowerCase());
    	}
    	final Arena theArena = arena;
    	// This follows the same staged schedule as the main-arena start: world creation at 15
    	// ticks and the countdown at 25, with the same re-checks, but the messages use the
    	// COMMAND_ARENA keys.
    	plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
    		public void run(){
    	    	if(!theArena.isStartTimerRunning()){
    	            if(!theArena.isInGame()){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("PREPARING")));
                    WorldCreator creator = new WorldCreator(args[1].toLowerCase());
                    creator.generator(new VoidGenerator());
                    Bukkit.createWorld(creator);
    					
    					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
                        public void run(){
        	        	if(!theArena.isStartTimerRunning()){
            	        if(!theArena.isInGame()){
        	            	plugin.startTimer(args[1].toLowerCase());
        			   	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_ARENA_COUNTDOWN_STARTED")));
        			        }else{
        			   	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_ARENA_ALREADY_RUNNING")));
            			    }
        		           }else{
        			      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_ARENA_COUNTDOWN_RUNNING")));
                        }
    					}
    				}, 10L);    					
    		    }else{
    			    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_ARENA_ALREADY_RUNNING")));
    	        }
    		}else{
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_ARENA_COUNTDOWN_RUNNING")));
    		}
    	}
    		}, 15L);
    	}else{
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_ARENA_ALREADY_RUNNING")));		
		}
    	}else{
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COMMAND_ARENA_COUNTDOWN_RUNNING")));		
		}
       	}else{
       		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cArena &f" + args[1].toLowerCase() + "&c doesn't exist!"));
       	}
       	}
          }else{
        	  // The help list is printed for "/gr start <name>" in BungeeCord mode; the branch
        	  // still returns true.
        	  sender.sendMessage("§6GoldRush v" + plugin.getDescription().getVersion());
      		    sender.sendMessage("§f- /gr arena §8- §7Create or remove arenas.");
      		    if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
      		        sender.sendMessage("§f- /gr arenas §8- §7Get list of the availiable arenas.");
      		        sender.sendMessage("§f- /gr inventory §8- §7Save your inventory as 'lobby' inventory or delete saved inventory.");
      		        sender.sendMessage("§f- /gr join <arenaName> §8- §7Play the game.");
      		        sender.sendMessage("§f- /gr leave §8- §7Leave the game.");
      		    }
      		    sender.sendMessage("§f- /gr mapbuilder §8- §7Setup a map.");
      		    sender.sendMessage("§f- /gr reload §8- §7Reload all configuration files.");
      		    if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
      		        sender.sendMessage("§f- /gr start <arenaName> §8- §7Start arena <arenaName>...");
      		    }else{
      		        sender.sendMessage("§f- /gr start §8- §7Start the game.");
      		    }
      		    sender.sendMessage("§f- /gr stats show (playerName) §8- §7Get your stats or (playerName)'s stats.");
        	  }
          	return true;
		}
		//stats
		if(args[0].equalsIgnoreCase("stats")){
		// "/gr stats show" opens the sender's own statistics, so only players can use it.
		if(!(sender instanceof Player)){
    	    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_PLAYERCOMMAND")));
		}else{
		 Player player = (Player)sender;
	 if(args[1].equalsIgnoreCase("show")){
   	     // A single nine-slot row titled with the player's name holds the four statistics.
   	     Inventory inv = Bukkit.getServer().createInventory(player, 9, "§6GoldRush: §8" + player.getName());
		 ItemStack kills = new ItemStack(Material.GOLD_SWORD);
		 ItemMeta killsMeta = kills.getItemMeta();
		 // Each statistic is read from the stats manager by StatsType for this player and appended
		 // after "§7" to its translated label.
		 killsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Translation.__("KILLS") + " §7" + plugin.getStatsManager().getStats(StatsType.KILLS, player)));
		 kills.setItemMeta(killsMeta);
		 ItemStack deaths = new ItemStack(Material.SKULL_ITEM);
		 ItemMeta deathsMeta = deaths.getItemMeta();
		 deathsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Translation.__("DEATHS") + " §7" + plugin.getStatsManager().getStats(StatsType.DEATHS, player)));
		 // Each of the last three items carries a lore of one empty line.
		 List<String> deathsLore = new ArrayList<String>();
		 deathsLore.add("");
		 deathsMeta.setLore(deathsLore);
		 deaths.setItemMeta(deathsMeta);
		 ItemStack wins = new ItemStack(Material.DIAMOND);
		 ItemMeta winsMeta = wins.getItemMeta();
		 winsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Translation.__("WINS") + " §7" + plugin.getStatsManager().getStats(StatsType.WINS, player)));
		 List<String> winsLore = new ArrayList<String>();
		 winsLore.add("");
		 winsMeta.setLore(winsLore);
		 wins.setItemMeta(winsMeta);
		 ItemStack losses = new ItemStack(Material.COAL);
		 ItemMeta lossesMeta = losses.getItemMeta();
		 lossesMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Translation.__("LOSSES") + " §7" + plugin.getStatsManager().getStats(StatsType.LOSSES, player)));
		 List<String> lossesLore = new ArrayList<String>();
		 lossesLore.add("");
		 lossesMeta.setLore(lossesLore);
		 losses.setItemMeta(lossesMeta);
		 // Kills, deaths, wins and losses sit in slots 0, 3, 5 and 8, spread across the row.
		 inv.setItem(0, kills);
		 inv.setItem(3, deaths);
		 inv.setItem(5, wins);
		 inv.setItem(8, losses);
		 player.openInventory(inv);
		 // The cooldown entry is removed both when the menu opens and when the second word is not
		 // "show".
		 plugin.playerCooldowned.remove(player.getName());
	 }else{
		 plugin.playerCooldowned.remove(player.getName());
		 sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr stats show (playerName)"));
		}
	   }
		   return true;
		}
		return true;
		}

		// Three-argument forms: arena removal and another player's statistics.
		if(args.length == 3){
		//arena
		if(args[0].equalsIgnoreCase("arena")){
	if(args[1].equalsIgnoreCase("create")){
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr arena create <arenaName> <startTime> <restartTime> <neededPlayers> <maxPlayers>"));
		}
	if(args[1].equalsIgnoreCase("remove")){
		// Removal needs gr.* or gr.arena.remove.
		if(!sender.hasPermission("gr.*") && !sender.hasPermission("gr.arena.remove")){
    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
    	}else{
    		if(plugin.allArenas.contains(args[2].toLowerCase())){
    			YamlConfiguration lobbyConfig = YamlConfiguration.loadConfiguration(new File("plugins/" + plugin.getDescription().getName() + "/" + "lobby.yml"));
    			// Before the world is unloaded, every player in it is teleported to the lobby
    			// spawn in lobby.yml, which needs World, X, Y and Z keys to exist.
    			if(Bukkit.getWorld(args[2].toLowerCase()) != null){
    				for(Player player : Bukkit.getWorld(args[2].toLowerCase()).getPlayers()){
    					if(lobbyConfig.contains("Lobby.Spawn.World") && lobbyConfig.contains("Lobby.Spawn.X") && lobbyConfig.contains("Lobby.Spawn.Y") && lobbyConfig.contains("Lobby.Spawn.Z")){
    		        		World world = Bukkit.getWorld(lobbyConfig.getString("Lobby.Spawn.World"));
    						player.teleport(new Location(world, lobbyConfig.getDouble("Lobby.Spawn.X"), lobbyConfig.getDouble("Lobby.Spawn.Y"), lobbyConfig.getDouble("Lobby.Spawn.Z")));
    						}else{
    							player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NO_LOBBY_SPAWNPOINT")));
    							// Without a complete lobby spawn, the first player found gets a
    							// message and the command returns false, so nothing is scheduled
    							// for deletion and Bukkit shows the command's usage text.
    							return false;
    						}
    				}
    			}
    			// Removal is staged. After 40 ticks the world is loaded with createWorld so that
    			// it can be unloaded; 10 ticks later it is unloaded; 10 ticks after that both
    			// folders are deleted and ArenaManager removes the arena, 60 ticks in all.
    			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
    				public void run(){
    					// The first folder is resolved relative to the working directory, the
    					// second is the arena's copy under the plugin's maps folder.
    					final File worldFolder1 = new File(args[2].toLowerCase());
    					final File worldFolder2 = new File("plugins/" + plugin.getDescription().getName() + "/maps/" + args[2].toLowerCase());
			    		
    					WorldCreator creator = new WorldCreator(args[2].toLowerCase());
		    		    creator.generator(new VoidGenerator());
			    		Bukkit.createWorld(creator);
			    		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
    						public void run(){
    							// Passing false unloads the world without saving its chunks, so
    							// nothing is written back before the folder is deleted.
    							Bukkit.getServer().unloadWorld(Bukkit.getWorld(args[2].toLowerCase()), false);
    							plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
    								public void run(){
    									deleteWorld(worldFolder1);
    									deleteWorld(worldFolder2);	
											ArenaManager.getManager().removeArena(args[2].toLowerCase());
    									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aSuccessfully removed arena: &f" + args[2].toLowerCase() + "&a!"));
    			    				}
    							}, 10L);
    						}
    					}, 10L);
    				}
    			}, 40L);
    		}else{
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cArena &f" + args[2].toLowerCase() + "&c doesn't exist!"));
    		}
		}
	}
		return true;
		}
		//stats
		if(args[0].equalsIgnoreCase("stats")){
			// "/gr stats show <player>" opens another player's statistics for the sender.
			if(!(sender instanceof Player)){
    	        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_PLAYERCOMMAND")));
			}else{
			if(args[1].equalsIgnoreCase("show")){
		                Player player = (Player)sender;
		                // The named player must be online. Statistics are read for that player,
		                // while the menu opens for the sender and is titled with the target's
		                // name.
		                if(Bukkit.getPlayer(args[2]) != null){
		                Inventory inv = Bukkit.getServer().createInventory(player, 9, "§6GoldRush: §8" + Bukkit.getPlayer(args[2]).getName());
		           		 ItemStack kills = new ItemStack(Material.GOLD_SWORD);
		           		 ItemMeta killsMeta = kills.getItemMeta();
		           		 killsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Translation.__("KILLS") + " §7" + plugin.getStatsManager().getStats(StatsType.KILLS, Bukkit.getPlayer(args[2]))));
		           		 kills.setItemMeta(killsMeta);
		           		 ItemStack deaths = new ItemStack(Material.SKULL_ITEM);
		           		 ItemMeta deathsMeta = deaths.getItemMeta();
		           		 deathsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Translation.__("DEATHS") + " §7" + plugin.getStatsManager().getStats(StatsType.DEATHS, Bukkit.getPlayer(args[2]))));
		           		 List<String> deathsLore = new ArrayList<String>();
		           		 deathsLore.add("");
		           		 deathsMeta.setLore(deathsLore);
		           		 deaths.setItemMeta(deathsMeta);
		           		 ItemStack wins = new ItemStack(Material.DIAMOND);
		           		 ItemMeta winsMeta = wins.getItemMeta();
		           		 winsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Translation.__("WINS") + " §7" + plugin.getStatsManager().getStats(StatsType.WINS, Bukkit.getPlayer(args[2]))));
		           		 List<String> winsLore = new ArrayList<String>();
		           		 winsLore.add("");
		           		 winsMeta.setLore(winsLore);
		           		 wins.setItemMeta(winsMeta);
		           		 ItemStack losses = new ItemStack(Material.COAL);
		           		 ItemMeta lossesMeta = losses.getItemMeta();
		           		 lossesMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Translation.__("LOSSES") + " §7" + plugin.getStatsManager().getStats(StatsType.LOSSES, Bukkit.getPlayer(args[2]))));
		           		 List<String> lossesLore = new ArrayList<String>();
		           		 lossesLore.add("");
		           		 lossesMeta.setLore(lossesLore);
		           		 losses.setItemMeta(lossesMeta);
		           		 inv.setItem(0, kills);
		           		 inv.setItem(3, deaths);
		           		 inv.setItem(5, wins);
		           		 inv.setItem(8, losses);
		           		 player.openInventory(inv);
		           		 plugin.playerCooldowned.remove(player.getName());
		                }else{
		           		 plugin.playerCooldowned.remove(player.getName());
		           	     sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cPlayer &f" + args[2] + "&c isn't online!"));
		           	   }
		           	   }
		           	   }
		           	   return true;
		}
		}

		// Four to six arguments after "arena create" only print the usage line.
		if(args.length == 4 && args[0].equalsIgnoreCase("arena")){
		if(args[1].equalsIgnoreCase("create")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr arena create <arenaName> <startTime> <restartTime> <neededPlayers> <maxPlayers>"));
		}
			return true;
		}
		if(args.length == 5 && args[0].equalsIgnoreCase("arena")){
		if(args[1].equalsIgnoreCase("create")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr arena create <arenaName> <startTime> <restartTime> <neededPlayers> <maxPlayers>"));
		}
			return true;
		}
		if(args.length == 6 && args[0].equalsIgnoreCase("arena")){
		if(args[1].equalsIgnoreCase("create")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cUsage: /gr arena create <arenaName> <startTime> <restartTime> <neededPlayers> <maxPlayers>"));
		}
			return true;
		}
		// Full form: "/gr arena create <name> <startTime> <restartTime> <neededPlayers>
		// <maxPlayers>". For example, "/gr arena create castle 60 20 2 8" gives name "castle",
		// startTime 60, restartTime 20, neededPlayers 2 and maxPlayers 8.
		if(args.length == 7 && args[0].equalsIgnoreCase("arena")){
		if(args[1].equalsIgnoreCase("create")){
			if(!sender.hasPermission("gr.*") && !sender.hasPermission("gr.arena.create")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
			}else{
			// A name already present in allArenas is refused.
			if(plugin.allArenas.contains(args[2].toLowerCase())){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cArena &f" + args[2].toLowerCase() + "&c already exist!"));
			}else{
				// The map is rolled back into place before the world is created and loaded with
				// VoidGenerator as its chunk generator.
				MapRollback rollback = new MapRollback(plugin.getLogger(), plugin.getDataFolder());
				rollback.loadMap(args[2].toLowerCase());
				WorldCreator creator = new WorldCreator(args[2].toLowerCase());
				creator.generator(new VoidGenerator());
				Bukkit.createWorld(creator);
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aTeleporting..."));
				World world = Bukkit.getWorld(args[2].toLowerCase());
				
				// The spawn's Y is raised to the highest block at that column, so a teleported
				// player lands on top of whatever is there.
				Location spawnLoc = world.getSpawnLocation();
				spawnLoc.setY(world.getHighestBlockYAt(spawnLoc));
				// Only a player is teleported; the console's arena is created all the same.
				if(sender instanceof Player){
					((Player)sender).teleport(spawnLoc);
				}
				// Two ticks later the arena is registered with its middle at x 0.5, y 1, z 0.5,
				// the centre of block (0, 1, 0). The four counts are converted with
				// Integer.parseInt only at this point, after the world exists.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
					public void run(){
						Location middle = new Location(Bukkit.getWorld(args[2].toLowerCase()), 0.5, 1, 0.5);
							// Arguments 3 to 6 map in order to startTime, restartTime,
							// neededPlayers and maxPlayers.
							ArenaManager.getManager().createArena(args[2].toLowerCase(), middle, Integer.parseInt(args[3]), Integer.parseInt(args[4]), Integer.parseInt(args[5]), Integer.parseInt(args[6]));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aSuccessfully created arena: &f" + args[2].toLowerCase() + "&a!"));                               	
					}
				}, 2L);
			}
			}
		}
			return true;
		}

               // Fallback for any argument count or first word no branch handled: the help list,
               // then false, so Bukkit also shows the usage text.
               sender.sendMessage("§6GoldRush v" + plugin.getDescription().getVersion());
    		    sender.sendMessage("§f- /gr arena §8- §7Create or remove arenas.");
    		    if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
    		        sender.sendMessage("§f- /gr arenas §8- §7Get list of the availiable arenas.");
    		        sender.sendMessage("§f- /gr inventory §8- §7Save your inventory as 'lobby' inventory or delete saved inventory.");
    		        sender.sendMessage("§f- /gr join <arenaName> §8- §7Play the game.");
    		        sender.sendMessage("§f- /gr leave §8- §7Leave the game.");
    		    }
    		    sender.sendMessage("§f- /gr mapbuilder §8- §7Setup a map.");
    		    sender.sendMessage("§f- /gr reload §8- §7Reload all configuration files.");
    		    if(plugin.getConfig().getBoolean("bungeecord.enabled") == false){
    		        sender.sendMessage("§f- /gr start <arenaName> §8- §7Start arena <arenaName>...");
    		    }else{
    		        sender.sendMessage("§f- /gr start §8- §7Start the game.");
    		    }
    		    sender.sendMessage("§f- /gr stats show (playerName) §8- §7Get your stats or (playerName)'s stats.");
    		    return false;
    }
    
    /**
     * Deletes a file tree depth-first. Each subdirectory is emptied by a recursive call before it
     * is deleted, and plain files are deleted directly, since File.delete removes only empty
     * directories. The result is whether path itself was deleted; a path that does not exist skips
     * the loop and yields false.
     */
    public static boolean deleteWorld(File path) {
        if(path.exists()) {
          File files[] = path.listFiles();
          for(int i=0; i<files.length; i++) {
             if(files[i].isDirectory()) {
               deleteWorld(files[i]);
             }
             else {
               files[i].delete();
             }
          }
        }
        return(path.delete());
      }
}
