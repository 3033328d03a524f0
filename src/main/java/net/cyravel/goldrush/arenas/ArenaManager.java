/*
 * Runs the lifecycle of GoldRush arenas: loading and saving their definitions in arenas.yml,
 * moving players in and out, starting a match and resetting it afterwards. A single eagerly built
 * instance is shared through getManager, and the methods find their Arena by name in the shared
 * Arena.arenaObjects list, so an arena must be loaded or created before players can join it.
 * Joining assigns a team and, once exactly the needed count is reached, queues the countdown
 * through the plugin's startTimer. Leaving can cancel that countdown or end an empty running game.
 * Starting and ending fan out into Bukkit scheduler tasks a few ticks later, so state such as the
 * player list and the in-game flag changes after the calling method has returned. Methods that
 * need the YAML files load them from disk on each call instead of caching them.
 */
package net.cyravel.goldrush.arenas;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.Translation;
import net.cyravel.goldrush.teams.TeamClass;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Team;

@SuppressWarnings("deprecation")
public class ArenaManager {

	/**
	 * The one shared manager, created when the class is first initialised; getManager hands out
	 * this object, so every caller works with the same plugin reference.
	 */
	private static ArenaManager instance = new ArenaManager(); 
	
	/**
	 * Looked up by plugin name while the singleton is being built, so the GoldRush plugin must
	 * already be registered with the plugin manager by then, or this field stays null.
	 */
	GoldRush plugin = (GoldRush) Bukkit.getServer().getPluginManager().getPlugin("GoldRush");
	Arena arena;
	
	/**
	 * Returns an instance of this manager.
	 */
	public static ArenaManager getManager()
	{
		return instance;
	}
	
	/**
	 * Returns the arena with the given name.
	 * 
	 * @param arenaName The arena to get by its name.
	 */
	public Arena getArena(String arenaName)
	{
		// Linear scan using an exact, case-sensitive equals. Arenas are stored under lowercased
		// names by createArena and loadArenas, so a lookup finds them only with a lowercase name.
		// Most callers lowercase the name first; addPlayer passes it as given.
		for(Arena arena : Arena.arenaObjects)
		{
			if (arena.getName().equals(arenaName)) 
			{
				return arena;
			}
		}
		// Null means no arena has that name, and callers must check for it before use.
		return null;
	}
	
	/**
	 * Adds the given player to the arena with the given name.
	 * 
	 * @param p The player to add.
	 * @param arenaName The arena to add the player to.
	 */
	public void addPlayer(final Player p, final String arenaName)
	{
		// The arena must exist, because the result is used below without a null check.
		final Arena arena = this.getArena(arenaName);
		
		// Wipes the player to a clean survival state before joining: full health and food, no
		// fire, no XP, empty armour slots and inventory, and then no potion effects.
		p.setGameMode(GameMode.SURVIVAL);
		p.setHealth(20.0D);
		p.setFoodLevel(20);
		p.setFireTicks(0);
		p.setExp(0.0F);
		p.setLevel(0);
		p.getInventory().setHelmet(null);
	    p.getInventory().setChestplate(null);
	    p.getInventory().setLeggings(null);
	    p.getInventory().setBoots(null);
	    p.getInventory().clear();
	    p.updateInventory();
	    for (PotionEffect effect : p.getActivePotionEffects()) 
	    {
	    	p.removePotionEffect(effect.getType());
	    }
		
		// The arena file is read from disk on every join, so the join point and spawnpoints come
		// from the file's current contents. The path is built from the plugin's declared name.
		File arenasFile = new File("plugins/" + plugin.getDescription().getName() + "/arenas.yml");
	    YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
	    
	    // Only players who join before the game starts go to the join point. A late joiner is sent
	    // to the team spawn further down instead.
	    if (!arena.isInGame())
	    {
	      // The join point comes from joinWorld, joinX, joinY and joinZ under the arena's section,
	      // and the world is looked up by its name.
	      p.teleport(new Location(Bukkit.getWorld(arenasConfig.getString("arenas." + arenaName + ".joinWorld")), arenasConfig.getDouble("arenas." + arenaName + ".joinX"), arenasConfig.getDouble("arenas." + arenaName + ".joinY"), arenasConfig.getDouble("arenas." + arenaName + ".joinZ")));
	    }
	    // Players are tracked by name, not UUID, and the later Bukkit.getPlayer(String) calls over
	    // this list resolve each name back to an online player.
	    arena.getPlayers().add(p.getName());
	    // Blue gets the player when it has no more members than Red, so ties go to Blue. Sizes 0/0
	    // give Blue, 1/0 give Red, and 1/1 give Blue again.
	    if (arena.getScoreboard().getTeam("Blue").getSize() <= arena.getScoreboard().getTeam("Red").getSize()) 
	    {
	      // TeamClass.join must run before the armour is built below, because the armour colour is
	      // read back through TeamClass.getTeam(p).
	      TeamClass.join(p, TeamClass.getTeam("Blue"));
	      arena.getScoreboard().getTeam("Blue").addPlayer(p);
	      // %TEAM% becomes the §9 colour code plus the translated blue team name, and & codes in
	      // the translations are turned into § codes.
	      p.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ADDED_TO").replaceAll("%TEAM%", "§9" + Translation.__("BLUE_TEAM_NAME"))));
	      // Both sidebar lines are rewritten with the arena's current gold totals. Each score
	      // entry is keyed by the coloured team label plus a colon, the same text that loadArenas
	      // registers.
	      arena.getScoreboard().getObjective("GoldRush").getScore("§9" + Translation.__("BLUE_TEAM_NAME") + ":").setScore(arena.getBlueGold());
	      arena.getScoreboard().getObjective("GoldRush").getScore("§c" + Translation.__("RED_TEAM_NAME") + ":").setScore(arena.getRedGold());
	      if (!arena.isInGame()) 
	      {
	        // Five ticks later, every player in the arena list is switched to the arena
	        // scoreboard, and the list already includes the newcomer added above.
	        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
	        {
	          public void run()
	          {
	            for (String g : arena.getPlayers()) {
	            	Bukkit.getPlayer(g).setScoreboard(arena.getScoreboard());
	            }
	          }
	        }, 5L);
	      }
	      // A player joining a running game gets the full match setup at once: the team spawn, the
	      // soulbound kit, team-coloured armour and the speed effect.
	      if (arena.isInGame()) 
	      {
	        p.setGameMode(GameMode.SURVIVAL);
	        p.setHealth(20.0D);
	        p.setFoodLevel(20);
	        p.setFireTicks(0);
	        p.setExp(0.0F);
	        p.setLevel(0);
	        p.getInventory().setHelmet(null);
	        p.getInventory().setChestplate(null);
	        p.getInventory().setLeggings(null);
	        p.getInventory().setBoots(null);
	        p.getInventory().clear();
	        p.updateInventory();
	        double x = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Blue.X");
	        double y = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Blue.Y");
	        double z = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Blue.Z");
	        // The spawn world is the world named exactly like the arena, not the joinWorld stored
	        // for the join point.
	        World world = Bukkit.getWorld(arenaName);
	        p.teleport(new Location(world, x, y, z));
	        // Each kit item carries a single gold "Soulbound" lore line.
	        ItemStack sword = new ItemStack(Material.WOOD_SWORD);
	        ItemMeta swordMETA = sword.getItemMeta();
	        List<String> swordLore = new ArrayList<String>();
	        swordLore.add("§6Soulbound");
	        swordMETA.setLore(swordLore);
	        sword.setItemMeta(swordMETA);
	        
	        
	        ItemStack bow = new ItemStack(Material.BOW);
	        ItemMeta bowMETA = bow.getItemMeta();
	        List<String> bowLore = new ArrayList<String>();
	        bowLore.add("§6Soulbound");
	        bowMETA.setLore(bowLore);
	        bow.setItemMeta(bowMETA);
	        
	        ItemStack arrows = new ItemStack(Material.ARROW, 3);
	        ItemMeta arrowsMETA = arrows.getItemMeta();
	        List<String> arrowsLore = new ArrayList<String>();
	        arrowsLore.add("§6Soulbound");
	        arrowsMETA.setLore(arrowsLore);
	        arrows.setItemMeta(arrowsMETA);
	        
	        ItemStack helmet = new ItemStack(Material.LEATHER_HELMET, 1);
		    // Leather armour items carry LeatherArmorMeta, which is what lets the team colour be
		    // set on them.
		    LeatherArmorMeta helmetMETA = (LeatherArmorMeta) helmet.getItemMeta();
		    helmetMETA.setColor(TeamClass.getTeam(p).getArmorColor());
		    List<String> helmetLore = new ArrayList<String>();
	        helmetLore.add("§6Soulbound");
	        helmetMETA.setLore(helmetLore);
		    helmet.setItemMeta(helmetMETA);
		    ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
		    LeatherArmorMeta chestplateMETA = (LeatherArmorMeta) chestplate.getItemMeta();
		    chestplateMETA.setColor(TeamClass.getTeam(p).getArmorColor());
		    List<String> chestplateLore = new ArrayList<String>();
		    chestplateLore.add("§6Soulbound");
		    chestplateMETA.setLore(chestplateLore);
		    chestplate.setItemMeta(chestplateMETA);
		    ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS, 1);
		    LeatherArmorMeta leggingsMETA = (LeatherArmorMeta) leggings.getItemMeta();
		    leggingsMETA.setColor(TeamClass.getTeam(p).getArmorColor());
		    List<String> leggingsLore = new ArrayList<String>();
		    leggingsLore.add("§6Soulbound");
		    leggingsMETA.setLore(leggingsLore);
		    leggings.setItemMeta(leggingsMETA);
		    ItemStack boots = new ItemStack(Material.LEATHER_BOOTS, 1);
		    LeatherArmorMeta bootsMETA = (LeatherArmorMeta) boots.getItemMeta();
		    bootsMETA.setColor(TeamClass.getTeam(p).getArmorColor());
		    List<String> bootsLore = new ArrayList<String>();
		    bootsLore.add("§6Soulbound");
		    bootsMETA.setLore(bootsLore);
		    boots.setItemMeta(bootsMETA);
	        
	        
	        
	        // The sword, the bow and 3 arrows go into the first free inventory slots, while the
	        // armour goes straight into the armour slots.
	        p.getInventory().addItem(sword, bow, arrows);
	        
	        p.getInventory().setHelmet(helmet);
		    p.getInventory().setChestplate(chestplate);
		    p.getInventory().setLeggings(leggings);
		    p.getInventory().setBoots(boots);
	        
	        // Speed I (amplifier 0) for 1,000,000 ticks, about 13.9 hours at 20 ticks per second,
	        // applied 10 ticks after the teleport.
	        plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
	        {
	          public void run()
	          {
	            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000, 0));
	          }
	        }, 10L);
	        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
	        {
	          public void run()
	          {
	            for (String g : arena.getPlayers()) {
	            	Bukkit.getPlayer(g).setScoreboard(arena.getScoreboard());
	            }
	          }
	        }, 5L);
	      }
	    }
	    else
	    {
	      // Mirror of the Blue branch, using the Red team, the §c colour code and the Red
	      // spawnpoint keys.
	      TeamClass.join(p, TeamClass.getTeam("Red"));
	      arena.getScoreboard().getTeam("Red").addPlayer(p);
	      p.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ADDED_TO").replaceAll("%TEAM%", "§c" + Translation.__("RED_TEAM_NAME"))));
	      arena.getScoreboard().getObjective("GoldRush").getScore("§9" + Translation.__("BLUE_TEAM_NAME") + ":").setScore(arena.getBlueGold());
	      arena.getScoreboard().getObjective("GoldRush").getScore("§c" + Translation.__("RED_TEAM_NAME") + ":").setScore(arena.getRedGold());
	      if (!arena.isInGame()) {
	        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
	        {
	          public void run()
	          {
	            for (String g : arena.getPlayers()) {
	            	Bukkit.getPlayer(g).setScoreboard(arena.getScoreboard());
	            }
	          }
	        }, 5L);
	      }
	      if (arena.isInGame()) 
	      {
	        p.setGameMode(GameMode.SURVIVAL);
	        p.setHealth(20.0D);
	        p.setFoodLevel(20);
	        p.setFireTicks(0);
	        p.setExp(0.0F);
	        p.setLevel(0);
	        p.getInventory().setHelmet(null);
	        p.getInventory().setChestplate(null);
	        p.getInventory().setLeggings(null);
	        p.getInventory().setBoots(null);
	        p.getInventory().clear();
	        p.updateInventory();
	        // The Red spawn is read from Spawnpoints.Red, and the world is again the one named
	        // after the arena.
	        double x = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Red.X");
	        double y = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Red.Y");
	        double z = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Red.Z");
	        World world = Bukkit.getWorld(arenaName);
	        p.teleport(new Location(world, x, y, z));
	        ItemStack sword = new ItemStack(Material.WOOD_SWORD);
	        ItemMeta swordMETA = sword.getItemMeta();
	        List<String> swordLore = new ArrayList<String>();
	        swordLore.add("§6Soulbound");
	        swordMETA.setLore(swordLore);
	        sword.setItemMeta(swordMETA);
	        
	        ItemStack bow = new ItemStack(Material.BOW);
	        ItemMeta bowMETA = bow.getItemMeta();
	        List<String> bowLore = new ArrayList<String>();
	        bowLore.add("§6Soulbound");
	        bowMETA.setLore(bowLore);
	        bow.setItemMeta(bowMETA);
	        
	        ItemStack arrows = new ItemStack(Material.ARROW, 3);
	        ItemMeta arrowsMETA = arrows.getItemMeta();
	        List<String> arrowsLore = new ArrayList<String>();
	        arrowsLore.add("§6Soulbound");
	        arrowsMETA.setLore(arrowsLore);
	        arrows.setItemMeta(arrowsMETA);
	        
	        ItemStack helmet = new ItemStack(Material.LEATHER_HELMET, 1);
		    LeatherArmorMeta helmetMETA = (LeatherArmorMeta) helmet.getItemMeta();
		    helmetMETA.setColor(TeamClass.getTeam(p).getArmorColor());
		    List<String> helmetLore = new ArrayList<String>();
	        helmetLore.add("§6Soulbound");
	        helmetMETA.setLore(helmetLore);
		    helmet.setItemMeta(helmetMETA);
		    ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
		    LeatherArmorMeta chestplateMETA = (LeatherArmorMeta) chestplate.getItemMeta();
		    chestplateMETA.setColor(TeamClass.getTeam(p).getArmorColor());
		    List<String> chestplateLore = new ArrayList<String>();
		    chestplateLore.add("§6Soulbound");
		    chestplateMETA.setLore(chestplateLore);
		    chestplate.setItemMeta(chestplateMETA);
		    ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS, 1);
		    LeatherArmorMeta leggingsMETA = (LeatherArmorMeta) leggings.getItemMeta();
		    leggingsMETA.setColor(TeamClass.getTeam(p).getArmorColor());
		    List<String> leggingsLore = new ArrayList<String>();
		    leggingsLore.add("§6Soulbound");
		    leggingsMETA.setLore(leggingsLore);
		    leggings.setItemMeta(leggingsMETA);
		    ItemStack boots = new ItemStack(Material.LEATHER_BOOTS, 1);
		    LeatherArmorMeta bootsMETA = (LeatherArmorMeta) boots.getItemMeta();
		    bootsMETA.setColor(TeamClass.getTeam(p).getArmorColor());
		    List<String> bootsLore = new ArrayList<String>();
		    bootsLore.add("§6Soulbound");
		    bootsMETA.setLore(bootsLore);
		    boots.setItemMeta(bootsMETA);
	        
	        p.getInventory().addItem(sword, bow, arrows);
	        
	        p.getInventory().setHelmet(helmet);
		    p.getInventory().setChestplate(chestplate);
		    p.getInventory().setLeggings(leggings);
		    p.getInventory().setBoots(boots);
		    
	        plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
	        {
	          public void run()
	          {
	            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000, 0));
	          }
	        }, 10L);
	        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
	        {
	          public void run()
	          {
	            for (String g : arena.getPlayers()) {
	            	Bukkit.getPlayer(g).setScoreboard(arena.getScoreboard());
	            }
	          }
	        }, 5L);
	      }
	    }
	    // Announced to everyone in the arena, the newcomer included, since the name was added to
	    // the list above.
	    arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("JOINED").replaceAll("%PLAYER%", p.getName())));
	      
	    int current = arena.getPlayers().size();
	    // needed is exact: with neededToStart 4, the fourth join gives 4 - 4 = 0 and schedules the
	    // countdown, while a fifth join gives -1 and schedules nothing. The isStartTimerRunning check keeps a
	    // second countdown from being queued while one is already running.
	    int needed = arena.getNeededToStart() - current;
	    
	    if ((!arena.isInGame()) && (!arena.isStartTimerRunning()) && (needed == 0)) {
	      // The countdown begins 10 ticks later. The start time is reloaded from arenas.yml, then
	      // the plugin's startTimer is called for this arena and the players are told.
	      this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
	      {
	        public void run()
	        {
	          arena.setStartTime(arenasConfig.getInt("arenas." + arenaName + ".startTime"));
	          ArenaManager.this.plugin.startTimer(arenaName);
	          arena.sendMessage(ChatColor.translateAlternateColorCodes(
	            '&', Translation.__("PREFIX") + Translation.__("COUNTDOWN_STARTED")));
	        }
	      }, 10L);
	    }
	    // Clears the player's cooldown entry, by name, once the join has been handled.
	    plugin.playerCooldowned.remove(p.getName());
	}
	
	/**
	 * Removes the given player from an arena with the given name.
	 * 
	 * @param p The player to remove.
	 * @param arenaName The arena the player should get removed from.
	 */
	public void removePlayer(Player p, String arenaName)
	{
	    // An unknown name changes nothing except clearing the player's cooldown entry in the else
	    // branch.
	    if (getArena(arenaName.toLowerCase()) != null)
	    {
	    	final Arena arena = this.getArena(arenaName.toLowerCase());
	    	// The player is taken out of every membership a join creates: the name list, both
	    	// TeamClass sets by UUID, and both scoreboard teams.
	    	arena.getPlayers().remove(p.getName());
	    	TeamClass.getTeam("Blue").getPlayers().remove(p.getUniqueId());
	    	TeamClass.getTeam("Red").getPlayers().remove(p.getUniqueId());
	    	arena.getScoreboard().getTeam("Blue").removePlayer(p);
	    	arena.getScoreboard().getTeam("Red").removePlayer(p);
	    	// The leaving player gets the plugin's shared Scoreboard back in place of the arena
	    	// board.
	    	p.setScoreboard(plugin.Scoreboard);
	    	// The remaining players' boards are refreshed 5 ticks later.
	    	plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    {
		      public void run()
		      {
		        for (String g : arena.getPlayers()) {
		        	Bukkit.getPlayer(g).setScoreboard(arena.getScoreboard());
		        }
		      }
		    }, 5L);
	      
		    arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("LEFT").replaceAll("%PLAYER%", p.getName())));
	      
		    File arenasFile = new File("plugins/" + plugin.getDescription().getName() + "/arenas.yml");
		    YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
	      
		    // current counts the players left after this removal.
		    int current = arena.getPlayers().size();
	      
		    // With neededToStart 4, a countdown started at 4 players is cancelled when one leaves
		    // (3 < 4). No countdown is ever cancelled once the game is running.
		    if ((arena.isStartTimerRunning()) && (!arena.isInGame()) && (current < arena.getNeededToStart()))
		    {
		    	// The stored task ID is cancelled and then set to -1. The start time is reset from
		    	// arenas.yml, so the next countdown starts from the full configured value.
		    	plugin.getServer().getScheduler().cancelTask(arena.getTaskID());
		    	arena.setStartTimerRunning(false);
		    	arena.setTaskID(-1);
		    	arena.setStartTime(arenasConfig.getInt("arenas." + arenaName + ".startTime"));
		    	arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("COUNTDOWN_STOPPED")));
	        
		    	// Each remaining player's XP bar and level are zeroed.
		    	for (String g : arena.getPlayers())
		    	{
		    		Bukkit.getPlayer(g).setExp(0.0F);
		    		Bukkit.getPlayer(g).setLevel(0);
		    	}
		    }
		    // A running game with nobody left is ended. endArena then finds an empty player list,
		    // so it only resets the arena's counters and flags.
		    if ((arena.isInGame()) && (current == 0)) {
		    	this.endArena(arenaName);
		    }
		    // The player goes back to the lobby only if all four lobby spawn keys exist. Otherwise
		    // they stay where they are and get a message.
		    File lobbyFile = new File("plugins/" + this.plugin.getDescription().getName() + "/lobby.yml");
		    YamlConfiguration lobbyConfig = YamlConfiguration.loadConfiguration(lobbyFile);
		    if ((lobbyConfig.contains("Lobby.Spawn.World")) && (lobbyConfig.contains("Lobby.Spawn.X")) && (lobbyConfig.contains("Lobby.Spawn.Y")) && (lobbyConfig.contains("Lobby.Spawn.Z")))
		    {
		    	World world = Bukkit.getWorld(lobbyConfig.getString("Lobby.Spawn.World"));
		    	p.teleport(new Location(world, lobbyConfig.getDouble("Lobby.Spawn.X"), lobbyConfig.getDouble("Lobby.Spawn.Y"), lobbyConfig.getDouble("Lobby.Spawn.Z")));
		    }
		    else
		    {
		    	p.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NO_LOBBY_SPAWNPOINT")));
		    }
		    plugin.playerCooldowned.remove(p.getName());
	    }
	    else
	    {
	    	plugin.playerCooldowned.remove(p.getName());
	    }
	}
	
	/**
	 * Starts the given arena.
	 * 
	 * @param arenaName The arena to start.
	 */
	public void startArena(String arenaName)
	{
	    if (getArena(arenaName.toLowerCase()) != null)
	    {
	    	Arena arena = getArena(arenaName.toLowerCase());
		    // The announcement depends on bungeecord.enabled: ARENA_STARTED when it is off,
		    // GAME_STARTED when it is on.
		    if (!plugin.getConfig().getBoolean("bungeecord.enabled")) 
		    {
		    	arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_STARTED")));
		    }
		    else 
		    {
		    	arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("GAME_STARTED")));
		    }
		    // Set before any of the tasks below run, so from now on addPlayer sends late joiners
		    // straight to their team spawn.
		    arena.setInGame(true);
		    // After 5 ticks, every non-player entity in the world named after the arena is
		    // removed. This runs before the 10-tick task, so the villagers spawned there are not
		    // swept away.
		    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    {
		      public void run()
		      {
		        for (Entity e : Bukkit.getWorld(arenaName).getEntities()) {
		          if (e.getType() != EntityType.PLAYER) {
		        	  e.remove();
		          }
		        }
		      }
		    }, 5L);
		    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    {
		      public void run()
		      {
		    	// shopVillagers always runs, while the extra pig zombie spawn happens only when
		    	// pigman-spawn-out-of-cage is true in the plugin config.
		    	ArenaManager.this.plugin.shopVillagers(arenaName);
		        if (ArenaManager.this.plugin.getConfig().getBoolean("pigman-spawn-out-of-cage")) {
		        	ArenaManager.this.plugin.spawnPigZombieOut(arenaName);
		        }
		      }
		    }, 10L);
		    arena.getScoreboard().getObjective("GoldRush").getScore("§9" + Translation.__("BLUE_TEAM_NAME") + ":").setScore(arena.getBlueGold());
		    arena.getScoreboard().getObjective("GoldRush").getScore("§c" + Translation.__("RED_TEAM_NAME") + ":").setScore(arena.getRedGold());
		    // Only players on one of the two scoreboard teams are set up. A listed name that is on
		    // neither team is left untouched.
		    for (final String arenaPlayers : arena.getPlayers()) {
		    	if ((arena.getScoreboard().getTeam("Blue").getPlayers().contains(Bukkit.getPlayer(arenaPlayers))) || (arena.getScoreboard().getTeam("Red").getPlayers().contains(Bukkit.getPlayer(arenaPlayers)))) 
		    	{
		    		Bukkit.getPlayer(arenaPlayers).setGameMode(GameMode.SURVIVAL);
		    		Bukkit.getPlayer(arenaPlayers).setHealth(20.0D);
		    		Bukkit.getPlayer(arenaPlayers).setFoodLevel(20);
		    		Bukkit.getPlayer(arenaPlayers).setFireTicks(0);
		    		Bukkit.getPlayer(arenaPlayers).setExp(0.0F);
		    		Bukkit.getPlayer(arenaPlayers).setLevel(0);
		    		Bukkit.getPlayer(arenaPlayers).getInventory().setHelmet(null);
		    		Bukkit.getPlayer(arenaPlayers).getInventory().setChestplate(null);
		    		Bukkit.getPlayer(arenaPlayers).getInventory().setLeggings(null);
		    		Bukkit.getPlayer(arenaPlayers).getInventory().setBoots(null);
		    		Bukkit.getPlayer(arenaPlayers).getInventory().clear();
		    		Bukkit.getPlayer(arenaPlayers).updateInventory();
		    		for (PotionEffect effect : Bukkit.getPlayer(arenaPlayers).getActivePotionEffects()) 
		    		{
		    			Bukkit.getPlayer(arenaPlayers).removePotionEffect(effect.getType());
		    		}
		    		// arenas.yml is read from disk again for every player in the loop.
		    		File arenasFile = new File("plugins/" + this.plugin.getDescription().getName() + "/arenas.yml");
		    		YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
			      
		    		// The spawn is picked by the player's scoreboard team name, which the check
		    		// above limits to Blue or Red.
		    		if (arena.getScoreboard().getPlayerTeam(Bukkit.getPlayer(arenaPlayers)).getName().equals("Blue"))
		    		{
		    			double x = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Blue.X");
		    			double y = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Blue.Y");
		    			double z = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Blue.Z");
		    			World world = Bukkit.getWorld(arenaName);
		    			Location l = new Location(world, x, y, z);
		    			Bukkit.getPlayer(arenaPlayers).teleport(l);
		    		}
		    		if (arena.getScoreboard().getPlayerTeam(Bukkit.getPlayer(arenaPlayers)).getName().equals("Red"))
		    		{
		    			double x = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Red.X");
		    			double y = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Red.Y");
		    			double z = arenasConfig.getDouble("arenas." + arenaName + ".Spawnpoints.Red.Z");
		    			World world = Bukkit.getWorld(arenaName);
		    			Location l = new Location(world, x, y, z);
		    			Bukkit.getPlayer(arenaPlayers).teleport(l);
		    		}
		    		ItemStack sword = new ItemStack(Material.WOOD_SWORD);
			        ItemMeta swordMETA = sword.getItemMeta();
			        List<String> swordLore = new ArrayList<String>();
			        swordLore.add("§6Soulbound");
			        swordMETA.setLore(swordLore);
			        sword.setItemMeta(swordMETA);
			        
			        ItemStack bow = new ItemStack(Material.BOW);
			        ItemMeta bowMETA = bow.getItemMeta();
			        List<String> bowLore = new ArrayList<String>();
			        bowLore.add("§6Soulbound");
			        bowMETA.setLore(bowLore);
			        bow.setItemMeta(bowMETA);
			        
			        ItemStack arrows = new ItemStack(Material.ARROW, 3);
			        ItemMeta arrowsMETA = arrows.getItemMeta();
			        List<String> arrowsLore = new ArrayList<String>();
			        arrowsLore.add("§6Soulbound");
			        arrowsMETA.setLore(arrowsLore);
			        arrows.setItemMeta(arrowsMETA);
			        
			        ItemStack helmet = new ItemStack(Material.LEATHER_HELMET, 1);
				    LeatherArmorMeta helmetMETA = (LeatherArmorMeta) helmet.getItemMeta();
				    // The armour colour comes from TeamClass, not from the scoreboard team, so the
				    // two memberships must agree for the colour to match the spawn.
				    helmetMETA.setColor(TeamClass.getTeam(Bukkit.getPlayer(arenaPlayers)).getArmorColor());
				    List<String> helmetLore = new ArrayList<String>();
			        helmetLore.add("§6Soulbound");
			        helmetMETA.setLore(helmetLore);
				    helmet.setItemMeta(helmetMETA);
				    ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
				    LeatherArmorMeta chestplateMETA = (LeatherArmorMeta) chestplate.getItemMeta();
				    chestplateMETA.setColor(TeamClass.getTeam(Bukkit.getPlayer(arenaPlayers)).getArmorColor());
				    List<String> chestplateLore = new ArrayList<String>();
				    chestplateLore.add("§6Soulbound");
				    chestplateMETA.setLore(chestplateLore);
				    chestplate.setItemMeta(chestplateMETA);
				    ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS, 1);
				    LeatherArmorMeta leggingsMETA = (LeatherArmorMeta) leggings.getItemMeta();
				    leggingsMETA.setColor(TeamClass.getTeam(Bukkit.getPlayer(arenaPlayers)).getArmorColor());
				    List<String> leggingsLore = new ArrayList<String>();
				    leggingsLore.add("§6Soulbound");
				    leggingsMETA.setLore(leggingsLore);
				    leggings.setItemMeta(leggingsMETA);
				    ItemStack boots = new ItemStack(Material.LEATHER_BOOTS, 1);
				    LeatherArmorMeta bootsMETA = (LeatherArmorMeta) boots.getItemMeta();
				    bootsMETA.setColor(TeamClass.getTeam(Bukkit.getPlayer(arenaPlayers)).getArmorColor());
				    List<String> bootsLore = new ArrayList<String>();
				    bootsLore.add("§6Soulbound");
				    bootsMETA.setLore(bootsLore);
				    boots.setItemMeta(bootsMETA);
			        
			        
			        
			        Bukkit.getPlayer(arenaPlayers).getInventory().addItem(sword, bow, arrows);
			        
			        Bukkit.getPlayer(arenaPlayers).getInventory().setHelmet(helmet);
				    Bukkit.getPlayer(arenaPlayers).getInventory().setChestplate(chestplate);
				    Bukkit.getPlayer(arenaPlayers).getInventory().setLeggings(leggings);
				    Bukkit.getPlayer(arenaPlayers).getInventory().setBoots(boots);
				    
		    		// Each player gets Speed I 10 ticks later. The scoreboard refresh below is
		    		// queued once per player, and each time it covers the whole list.
		    		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    		{
		    			public void run()
		    			{
		    				Bukkit.getPlayer(arenaPlayers).addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000, 0));
		    			}
		    		}, 10L);
		    		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    		{
		    			public void run()
		    			{
		    				for (String g : arena.getPlayers()) {
		    					Bukkit.getPlayer(g).setScoreboard(arena.getScoreboard());
		    				}
		    			}
		    		}, 5L);
		    	}
		    }
	    }
	}
	
	/**
	 * Ends the given arena.
	 * 
	 * @param arenaName The arena to end.
	 */
	@SuppressWarnings("unchecked")
	public void endArena(String arenaName)
	{
	    if (getArena(arenaName.toLowerCase()) != null)
	    {
	    	Arena arena = getArena(arenaName.toLowerCase());
	    	arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ARENA_ENDED")));
	      
		    // All three files are loaded once, up front. saveInvConfig and saveInvFile are shared
		    // by every player's delayed restore task.
		    File arenasFile = new File("plugins/" + this.plugin.getDescription().getName() + "/arenas.yml");
		    final YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
		    File lobbyFile = new File("plugins/" + this.plugin.getDescription().getName() + "/lobby.yml");
		    YamlConfiguration lobbyConfig = YamlConfiguration.loadConfiguration(lobbyFile);
		    final File saveInvFile = new File("plugins/" + this.plugin.getDescription().getName() + "/saveinventory.yml");
		    final YamlConfiguration saveInvConfig = YamlConfiguration.loadConfiguration(saveInvFile);
	      
		    for (final String arenaPlayers : arena.getPlayers())
		    {
		    	// Same four-key lobby check as in removePlayer. Without it, the player only gets
		    	// the NO_LOBBY_SPAWNPOINT message.
		    	if ((lobbyConfig.contains("Lobby.Spawn.World")) && (lobbyConfig.contains("Lobby.Spawn.X")) && (lobbyConfig.contains("Lobby.Spawn.Y")) && (lobbyConfig.contains("Lobby.Spawn.Z")))
		    	{
		    		World world = Bukkit.getWorld(lobbyConfig.getString("Lobby.Spawn.World"));
		    		Location l = new Location(world, lobbyConfig.getDouble("Lobby.Spawn.X"), lobbyConfig.getDouble("Lobby.Spawn.Y"), lobbyConfig.getDouble("Lobby.Spawn.Z"));
		    		Bukkit.getPlayer(arenaPlayers).teleport(l);
		    	}
		    	else
		    	{
		    		Bukkit.getPlayer(arenaPlayers).sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NO_LOBBY_SPAWNPOINT")));
		    	}
		    	// Potion effects are stripped at once, while the rest of the restore waits 5
		    	// ticks.
		    	for (PotionEffect effect : Bukkit.getPlayer(arenaPlayers).getActivePotionEffects()) {
		    		Bukkit.getPlayer(arenaPlayers).removePotionEffect(effect.getType());
		    	}
	        
		    	// Five ticks later the player loses flight, is put in survival with full health
		    	// and food, and gets back a saved inventory if one exists.
		    	this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
		    	{
		    		public void run()
		    		{
		    			Bukkit.getPlayer(arenaPlayers).setAllowFlight(false);
		    			Bukkit.getPlayer(arenaPlayers).setFlying(false);
		    			Bukkit.getPlayer(arenaPlayers).setGameMode(GameMode.SURVIVAL);
		    			Bukkit.getPlayer(arenaPlayers).setHealth(20.0D);
		    			Bukkit.getPlayer(arenaPlayers).setFoodLevel(20);
		    			Bukkit.getPlayer(arenaPlayers).setFireTicks(0);
		            
		    			// A section keyed ":" takes priority. When it is present, its armour,
		    			// contents, exp and level are applied to each player, and it stays in the
		    			// file. Only when it is absent is the player's own name section used.
		    			if (saveInvConfig.contains(":"))
		    			{
		    				// The stored lists are cast to ItemStack lists and turned into arrays
		    				// for the inventory setters. exp must be stored as a Double and
		    				// xpLevel as an Integer, or the casts throw.
		    				List<ItemStack> armor = (List<ItemStack>)saveInvConfig.get(":.armor");
		    				ItemStack[] armors = armor.toArray(new ItemStack[0]);
		    				Bukkit.getPlayer(arenaPlayers).getInventory().setArmorContents(armors);
		    				List<ItemStack> inv = (List<ItemStack>)saveInvConfig.get(":.contents");
		    				ItemStack[] invs = inv.toArray(new ItemStack[0]);
		    				Bukkit.getPlayer(arenaPlayers).getInventory().setContents(invs);
		    				Bukkit.getPlayer(arenaPlayers).updateInventory();
		            	
		    				double exp = (Double)saveInvConfig.get(":.exp");
		    				Bukkit.getPlayer(arenaPlayers).setExp((float)exp);
		    				int xpLevel = (Integer)saveInvConfig.get(":.xpLevel");
		    				Bukkit.getPlayer(arenaPlayers).setLevel(xpLevel);
		    			}
		    			else if (saveInvConfig.contains(Bukkit.getPlayer(arenaPlayers).getName()))
		    			{
		    				List<ItemStack> armor = (List<ItemStack>)saveInvConfig.get(Bukkit.getPlayer(arenaPlayers).getName() + ".armor");
		    				ItemStack[] armors = armor.toArray(new ItemStack[0]);
		    				Bukkit.getPlayer(arenaPlayers).getInventory().setArmorContents(armors);
		            
		    				List<ItemStack> inv = (List<ItemStack>)saveInvConfig.get(Bukkit.getPlayer(arenaPlayers).getName() + ".contents");
		    				ItemStack[] invs = inv.toArray(new ItemStack[0]);
		    				Bukkit.getPlayer(arenaPlayers).getInventory().setContents(invs);
		    				Bukkit.getPlayer(arenaPlayers).updateInventory();
		            
		    				double exp = (Double)saveInvConfig.get(Bukkit.getPlayer(arenaPlayers).getName() + ".exp");
		    				Bukkit.getPlayer(arenaPlayers).setExp((float)exp);
		    				int xpLevel = (Integer)saveInvConfig.get(Bukkit.getPlayer(arenaPlayers).getName() + ".xpLevel");
		    				Bukkit.getPlayer(arenaPlayers).setLevel(xpLevel);
		            
		    				// The player's section is deleted and the whole shared configuration
		    				// is saved. Each player's task therefore also writes out the deletions
		    				// made by the tasks that ran before it.
		    				saveInvConfig.set(Bukkit.getPlayer(arenaPlayers).getName(), null);
		            
		    				try
		    				{
		    					saveInvConfig.save(saveInvFile);
		    				}
		    				catch (IOException e)
		    				{
		    					e.printStackTrace();
		    				}
		    				// Two ticks after the save, the plugin's loadYaml is called with the
		    				// same file and configuration objects.
		    				ArenaManager.this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(ArenaManager.this.plugin, new Runnable()
		    				{
		    					public void run()
		    					{
		    						ArenaManager.this.plugin.loadYaml(saveInvFile, saveInvConfig);
		    					}
		    				}, 2L);
		    			}
		    		}
		    	}, 5L);
		    	// Team memberships and the main scoreboard are reset right away, before the 5-tick
		    	// restore runs.
		    	TeamClass.getTeam("Blue").getPlayers().remove(Bukkit.getPlayer(arenaPlayers).getUniqueId());
		    	TeamClass.getTeam("Red").getPlayers().remove(Bukkit.getPlayer(arenaPlayers).getUniqueId());
		    	arena.getScoreboard().getTeam("Blue").removePlayer(Bukkit.getPlayer(arenaPlayers));
		    	arena.getScoreboard().getTeam("Red").removePlayer(Bukkit.getPlayer(arenaPlayers));
		    	Bukkit.getPlayer(arenaPlayers).setScoreboard(plugin.Scoreboard);
		    }
		    // The match counters and flags are reset immediately: both collectors intact, nuggets
		    // and gold at 0, and both diamond teleports closed.
		    arena.setBlueCollectorBroken(false);
		    arena.setRedCollectorBroken(false);
		    arena.setBlueNuggets(0);
		    arena.setRedNuggets(0);
		    arena.setBlueDiamondTPOpen(false);
		    arena.setRedDiamondTPOpen(false);
		    arena.setBlueGold(0);
		    arena.setRedGold(0);
	      
		    // The player list, the timers and the in-game flag are reset only 10 ticks later.
		    // During that window isInGame stays true and the list still holds the old names.
		    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    {
		    	public void run()
		    	{
		    		arena.getPlayers().clear();
		    		arena.setStartTimerRunning(false);
		    		arena.setRestartTimerRunning(false);
		    		arena.setStartTime(arenasConfig.getInt("arenas." + arenaName + ".startTime"));
		    		arena.setRestartTime(arenasConfig.getInt("arenas." + arenaName + ".restartTime"));
		    		arena.setInGame(false);
		    		arena.setArenaResetted(false);
		    	}
		    }, 10L);
	    }
	}
	
	/**
	 * Loads the arenas from the arenas.yml and stores them.
	 */
	public void loadArenas()
	{
		File arenasFile = new File("plugins/" + plugin.getDescription().getName() + "/arenas.yml");
	    YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
	    
	    // Without an arenas section, the file is given an empty one, saved and passed to loadYaml,
	    // and no arena is loaded.
	    if (arenasConfig.getConfigurationSection("arenas") != null)
	    {
	    	for (final String arenaName : arenasConfig.getConfigurationSection("arenas").getKeys(false))
	    	{
	    		// Arenas already loaded keep their object and board, so a running game keeps its teams.
	    		if (getArena(arenaName.toLowerCase()) != null)
	    		{
	    			continue;
	    		}
	    		// Values are read under the lowercased key, and the Arena is registered under the
	    		// lowercased name.
	    		World world = Bukkit.getWorld(arenasConfig.getString("arenas." + arenaName.toLowerCase() + ".joinWorld"));
	    		double x = arenasConfig.getDouble("arenas." + arenaName.toLowerCase() + ".joinX");
	    		double y = arenasConfig.getDouble("arenas." + arenaName.toLowerCase() + ".joinY");
	    		double z = arenasConfig.getDouble("arenas." + arenaName.toLowerCase() + ".joinZ");
	    		Location arenaJoinPoint = new Location(world, x, y, z);
	    		int startTime = arenasConfig.getInt("arenas." + arenaName.toLowerCase() + ".startTime");
	    		int restartTime = arenasConfig.getInt("arenas." + arenaName.toLowerCase() + ".restartTime");
	    		int neededPlayers = arenasConfig.getInt("arenas." + arenaName.toLowerCase() + ".neededPlayers");
	    		int maxPlayers = arenasConfig.getInt("arenas." + arenaName.toLowerCase() + ".maxPlayers");
	    		
	    		// The new Arena is not kept in a variable here. The task below finds it again
	    		// through getArena, so it relies on the constructor making the arena reachable in
	    		// Arena.arenaObjects.
	    		new Arena(arenaName.toLowerCase(), arenaJoinPoint, startTime, restartTime, neededPlayers, maxPlayers);
	    		// Two ticks later the arena gets its own scoreboard: a sidebar objective named
	    		// GoldRush and teams Blue and Red with colour prefixes. The other methods look
	    		// these up by exactly these names.
	    		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    	{
		    		public void run()
		    		{
		    			Arena arena = ArenaManager.this.getArena(arenaName.toLowerCase());
		    			arena.sBoard = Bukkit.getScoreboardManager().getNewScoreboard();
			    		Objective sidebar = arena.getScoreboard().registerNewObjective("GoldRush", "dummy");
			    		sidebar.setDisplayName("§6§lGoldRush");
			    		sidebar.setDisplaySlot(DisplaySlot.SIDEBAR);
			    		// Both sidebar entries start at 0 and are keyed by the coloured team label
			    		// plus a colon, the keys the gold updates write to.
			    		sidebar.getScore("§9" + Translation.__("BLUE_TEAM_NAME") + ":").setScore(0);
			    		sidebar.getScore("§c" + Translation.__("RED_TEAM_NAME") + ":").setScore(0);
			    		arena.getScoreboard().registerNewTeam("Blue");
			    		arena.getScoreboard().registerNewTeam("Red");
			    		Team blue = arena.getScoreboard().getTeam("Blue");
			    		Team red = arena.getScoreboard().getTeam("Red");
			    		blue.setPrefix("§9");
			    		red.setPrefix("§c");
		    		}
		    	}, 2L);
	    	}
	    }
	    else
	    {
	    	arenasConfig.createSection("arenas");
	    	try
	    	{
	    		arenasConfig.save(arenasFile);
	    	}
	    	catch (IOException e)
	    	{
	    		e.printStackTrace();
	    	}
	    	plugin.loadYaml(arenasFile, arenasConfig);
	    }
	}
	
	/**
	 * Creates an arena with the specified data.
	 * 
	 * @param arenaName The arena name.
	 * @param joinPoint The join location.
	 * @param startTime The time to wait before the arena gets started.
	 * @param restartTime The restart time of the arena.
	 * @param neededPlayer The needed amount of players to start the arena.
	 * @param maximumPlayers The maximum amount of players.
	 */
	public void createArena(final String arenaName, Location joinPoint, int startTime, int restartTime, int neededPlayer, int maximumPlayers)
	{
		// The Arena object is created first, and only then is its definition written to
		// arenas.yml.
		new Arena(arenaName.toLowerCase(), joinPoint, startTime, restartTime, neededPlayer, maximumPlayers);
	    
		File arenasFile = new File("plugins/" + this.plugin.getDescription().getName() + "/arenas.yml");
		YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
		
	    // Clearing the whole section first drops every key under it, including any Spawnpoints, so
	    // only the eight fields below remain after the save.
	    arenasConfig.set("arenas." + arenaName.toLowerCase(), null);
	    String path = "arenas." + arenaName.toLowerCase() + ".";
	    arenasConfig.set(path + "joinWorld", joinPoint.getWorld().getName());
	    arenasConfig.set(path + "joinX", joinPoint.getX());
	    arenasConfig.set(path + "joinY", joinPoint.getY());
	    arenasConfig.set(path + "joinZ", joinPoint.getZ());
	    arenasConfig.set(path + "startTime", startTime);
	    arenasConfig.set(path + "restartTime", restartTime);
	    arenasConfig.set(path + "neededPlayers", neededPlayer);
	    arenasConfig.set(path + "maxPlayers", maximumPlayers);
	    try
	    {
	    	arenasConfig.save(arenasFile);
	    }
	    catch (IOException e)
	    {
	    	e.printStackTrace();
	    }
	    // The saved file is handed to the plugin's loadYaml, and the plugin's loadArenas runs
	    // before the scoreboard task is queued.
	    plugin.loadYaml(arenasFile, arenasConfig);
	    plugin.loadArenas();
	    
	    // Same board setup as in loadArenas, run 2 ticks later on the arena found by its
	    // lowercased name.
	    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
    	{
    		public void run()
    		{
    			Arena arena = ArenaManager.this.getArena(arenaName.toLowerCase());
    			arena.sBoard = Bukkit.getScoreboardManager().getNewScoreboard();
	    		Objective sidebar = arena.getScoreboard().registerNewObjective("GoldRush", "dummy");
	    		sidebar.setDisplayName("§6§lGoldRush");
	    		sidebar.setDisplaySlot(DisplaySlot.SIDEBAR);
	    		sidebar.getScore("§9" + Translation.__("BLUE_TEAM_NAME") + ":").setScore(0);
	    		sidebar.getScore("§c" + Translation.__("RED_TEAM_NAME") + ":").setScore(0);
	    		arena.getScoreboard().registerNewTeam("Blue");
	    		arena.getScoreboard().registerNewTeam("Red");
	    		Team blue = arena.getScoreboard().getTeam("Blue");
	    		Team red = arena.getScoreboard().getTeam("Red");
	    		blue.setPrefix("§9");
	    		red.setPrefix("§c");
    		}
    	}, 2L);
	}
	
	/**
	 * Removes the arena from the arenas.yml file.
	 * 
	 * @param arenaName The arena to remove.
	 */
	public void removeArena(String arenaName)
	{
		File arenasFile = new File("plugins/" + this.plugin.getDescription().getName() + "/arenas.yml");
		YamlConfiguration arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
		
		// The name is used as given, without lowercasing, both for the YAML section and for the
		// getArena lookup below.
		arenasConfig.set("arenas." + arenaName, null);
		
		try
		{
			arenasConfig.save(arenasFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		plugin.loadYaml(arenasFile, arenasConfig);
		// The arena object leaves the shared list only after the file has been saved, and
		// plugin.loadArenas runs afterwards.
		Arena.arenaObjects.remove(getArena(arenaName));
		plugin.loadArenas();
	}
	
}
