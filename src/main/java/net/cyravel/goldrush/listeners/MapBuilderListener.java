/*
 * Runs the mapbuilder menu, which is recognised by its inventory title, and acts on clicks by the
 * type of icon clicked. A brick click rebuilds the arena list from arenas.yml five ticks later and
 * shows it in the same titled chest as grass icons. A grass click loads that arena's map into a
 * void-generated world, moves the player there in creative mode and records them in
 * plugin.arenaEditors. The anvil reads that entry back to save the world and hand it to
 * MapRollback. The other icons each swap the player's inventory for a labelled tool item or a blue
 * and red pair of them.
 */
package net.cyravel.goldrush.listeners;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.Translation;
import net.cyravel.goldrush.maps.MapRollback;
import net.cyravel.goldrush.maps.VoidGenerator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MapBuilderListener implements Listener {
	
	/**
	 * This is resolved once, when the listener is constructed, so a plugin named GoldRush must
	 * already be loaded by then for the field to be usable.
	 */
	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin("GoldRush");
	/**
	 * The list lives on the listener, not per player, so one list serves every player's brick
	 * clicks; each delayed task clears and refills it before reading it.
	 */
	List<ItemStack> arenaStacks = new ArrayList<ItemStack>();
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInventoryClick(InventoryClickEvent event) {
	    // The cast assumes only players click in this menu.
	    final Player player = (Player) event.getWhoClicked();
	    ItemStack currentItem = event.getCurrentItem();
	    // The arena list opened by the brick below uses this same title, so clicks on its grass icons also
	    // arrive here.
	    if(event.getInventory().getName().equals("§6GoldRush: §8Mapbuilder")) {
	    	// Clicking an empty slot can give a null item, and returning here keeps the type
	    	// checks below from failing on it.
	    	if(currentItem == null) {
	    		return;
	    	}
	    	// Every branch cancels the click, so the icon never leaves the menu.
	    	if(currentItem.getType() == Material.BRICK) {
	    		event.setCancelled(true);
	    		// The list is built and opened 5 ticks later on the main thread, after this click
	    		// event has returned, rather than inside the handler.
	    		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {     
	    		    public void run() {
	    		    	arenaStacks.clear();
	    		    	// Slot counter. A CHEST inventory has 27
	    		    	// slots.
	    		    	int i = 0;
	    		    	// The path is relative to the server's working directory and is built from
	    		    	// the plugin's name.
	    		    	File f = new File("plugins/" + plugin.getDescription().getName() + "/arenas.yml");
	    		    	YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
	    		    	Inventory inv = Bukkit.createInventory(player, InventoryType.CHEST, "§6GoldRush: §8Mapbuilder");
	    		    	// With no arenas section, an empty one is created and saved, the list
	    		    	// stays empty, and the player gets "Create some arenas first!" instead of a
	    		    	// menu.
	    		    	if(yml.getConfigurationSection("arenas") != null) {
		    		    	// getKeys(false) returns only the direct children of arenas, so each
		    		    	// arena name gives one icon; its lowercased name later serves as the
		    		    	// world name in the grass branch.
		    		    	for(String arena : yml.getConfigurationSection("arenas").getKeys(false)) {
		    		    		ItemStack stack = new ItemStack(Material.GRASS);
		    		    		ItemMeta meta = stack.getItemMeta();
		    		    		meta.setDisplayName(arena.toLowerCase());
		    		    		stack.setItemMeta(meta);
		    		    		arenaStacks.add(stack);
		    		    	}
	    		    	}else {
	    		    		yml.createSection("arenas");
	    		    		try {
	    			    		yml.save(f);
	    			    	}catch(IOException e) {
	    			    		e.printStackTrace();
	    			    	}
	    			    	plugin.loadYaml(f, yml);
	    		    	}
	    		    	// Icons fill slots in key order starting at 0, so the third arena goes to
	    		    	// slot 2.
	    		    	for(ItemStack s : arenaStacks) {
	    		    		inv.setItem(i, s);
	    		    		i++;
	    		    	}
	    		    	// An empty list closes the menu instead of opening an empty chest.
	    		    	if(arenaStacks.size() != 0) {
	        		    	player.openInventory(inv);
	    		    	}else {
	    		    		player.closeInventory();
	    		    		player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cCreate some arenas first!"));
	    		    	}
	    		    }
	    		}, 5L);
	    	}
	    	// A grass icon only exists in the arena list, so its display name is the arena name.
	    	if(currentItem.getType() == Material.GRASS) {
	    		event.setCancelled(true);
	    		MapRollback map = new MapRollback(plugin.getLogger(), plugin.getDataFolder());
	    		String worldName = currentItem.getItemMeta().getDisplayName().toLowerCase();
	    		// The map is prepared through MapRollback under the lowercased name before a world
	    		// of that same name is created from it.
	    		map.loadMap(worldName);
	    		WorldCreator wc = new WorldCreator(currentItem.getItemMeta().getDisplayName().toLowerCase());
	    		// With the void generator, any area not supplied by the loaded map is left empty.
	    		wc.generator(new VoidGenerator());
	    		// createWorld loads the world if it exists on disk or creates it; either way it
	    		// can then be found by name below.
	    		Bukkit.createWorld(wc);
	    		player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aArena loaded for editing!"));
	    		player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aTeleporting..."));
	    		// The display name is already lowercase from the arena list, so this finds the world
	    		// created above.
	    		World w = Bukkit.getWorld(currentItem.getItemMeta().getDisplayName());
	    		Location loc = w.getSpawnLocation();
	    		// Y is raised to the highest block at the spawn column so the player lands on top
	    		// of the terrain. For a spawn at Y 64 with ground reaching 80, they arrive at 80.
	    		loc.setY(w.getHighestBlockYAt(loc));
	    		player.teleport(loc);
	    		// The entry maps the player name to the arena name, and the anvil branch reads it
	    		// back. Without it, the anvil click cannot find which world to save.
	    		plugin.arenaEditors.put(player.getName(), currentItem.getItemMeta().getDisplayName());
	    		player.setGameMode(GameMode.CREATIVE);
	    		player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&a&lType §f§l/gr mapbuilder§a§l again to setup your map!"));
	    	}
	    	// This branch and each tool branch after it close the menu and clear the player's
	    	// whole inventory before adding the tool, so only the new tool is held. The name and
	    	// lore tell the player which click sets what and the Y offset used.
	    	if(currentItem.getType() == Material.NETHER_STAR) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.NETHER_STAR);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set Lobby spawn location");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to set spawn location.");
    			lore.add("§cIt sets the spawn location's §fY-coordinate");
    			lore.add("§c1 block §fhigher §cthan the clicked block!");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			player.getInventory().addItem(is);
	    	}
	    	if(currentItem.getType() == Material.BEACON) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.BEACON);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set Arena's join location");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to set this arena's join location.");
    			lore.add("§cIt sets the join location's §fY-coordinate");
    			lore.add("§c1 block §fhigher §cthan the clicked block!");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			player.getInventory().addItem(is);
	    	}
	    	if(currentItem.getType() == Material.MOB_SPAWNER) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.MOB_SPAWNER);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set Pigman-Spawner location");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to set Pigman-Spawner location.");
    			lore.add("§cIt sets the Pigman-Location's §fY-coordinate");
    			lore.add("§c2 blocks §flower §cthan the clicked block!");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			player.getInventory().addItem(is);
	    	}
	    	if(currentItem.getType() == Material.EXP_BOTTLE) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.EXP_BOTTLE);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set XP-Spawner locations");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to set XP-Spawner1 location and");
    			lore.add("§5right-click to set XP-Spawner2 location.");
    			lore.add("§cIt sets the XP-Spawner's §fY-coordinate");
    			lore.add("§c1 block §flower §cthan the clicked block!");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			player.getInventory().addItem(is);
	    	}
	    	if(currentItem.getType() == Material.BED) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			// Wool with data 11 gets the Blue name and wool with data 14 the Red name here and
    			// in the later team branches.
    			ItemStack is = new ItemStack(Material.WOOL, 1, (short)11);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set Blue's Spawnpoint location");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to set Blue's spawnpoint location.");
    			lore.add("§cIt sets the Blue's spawnpoint §fY-coordinate");
    			lore.add("§c1 block §fhigher §cthan the clicked block!");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			
    			ItemStack is2 = new ItemStack(Material.WOOL, 1, (short)14);
    			ItemMeta meta2 = is2.getItemMeta();
    			meta2.setDisplayName("Set Red's Spawnpoint location");
    			List<String> lore2 = new ArrayList<String>();
    			lore2.add("§5Left-click to set Red's spawnpoint location.");
    			lore2.add("§cIt sets the Red's spawnpoint §fY-coordinate");
    			lore2.add("§c1 block §fhigher §cthan the clicked block!");
    			lore2.add("§6Soulbound");
    			meta2.setLore(lore2);
    			is2.setItemMeta(meta2);
    			// Both team items are added in one call, so the player holds the blue and red
    			// tools together.
    			player.getInventory().addItem(is, is2);
	    	}
	    	// For the skull, both items take two corners per team, with a left click and a right
	    	// click, rather than a single point.
	    	if(currentItem.getType() == Material.SKULL_ITEM) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.WOOL, 1, (short)11);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set Blue's Withered location");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to select corner 1 and");
    			lore.add("§5right-click to select corner 2.");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			
    			ItemStack is2 = new ItemStack(Material.WOOL, 1, (short)14);
    			ItemMeta meta2 = is2.getItemMeta();
    			meta2.setDisplayName("Set Red's Withered location");
    			List<String> lore2 = new ArrayList<String>();
    			lore2.add("§5Left-click to select corner 1 and");
    			lore2.add("§5right-click to select corner 2.");
    			lore2.add("§6Soulbound");
    			meta2.setLore(lore2);
    			is2.setItemMeta(meta2);
    			player.getInventory().addItem(is, is2);
	    	}
	    	if(currentItem.getType() == Material.BOOK) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.WOOL, 1, (short)11);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set Blue's Shop location");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to set Blue's Shop NPC location.");
    			lore.add("§cIt sets the Blue Shop NPC's §fY-coordinate");
    			lore.add("§c1 block §fhigher §cthan the clicked block!");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			
    			ItemStack is2 = new ItemStack(Material.WOOL, 1, (short)14);
    			ItemMeta meta2 = is2.getItemMeta();
    			meta2.setDisplayName("Set Red's Shop location");
    			List<String> lore2 = new ArrayList<String>();
    			lore2.add("§5Left-click to set Red's Shop NPC location.");
    			lore2.add("§cIt sets the Red Shop NPC's §fY-coordinate");
    			lore2.add("§c1 block §fhigher §cthan the clicked block!");
    			lore2.add("§6Soulbound");
    			meta2.setLore(lore2);
    			is2.setItemMeta(meta2);
    			player.getInventory().addItem(is, is2);
	    	}
	    	// The blaze rod takes the two corners of the protected area, and the lore advises
	    	// selecting the arena's corners to cover the whole arena.
	    	if(currentItem.getType() == Material.BLAZE_ROD) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.BLAZE_ROD);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set ProtectedZone positions");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to select corner 1 and");
    			lore.add("§5right-click to select corner 2.");
    			lore.add("§cProtectedZone is §fArena §cprotected area,");
    			lore.add("§cso if you want to protect the whole §farena§c,");
    			lore.add("§cthen select the §farena's §ccorners!");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			player.getInventory().addItem(is);
	    	}
	    	// Each diamond teleporter item takes two positions, one per mouse button.
	    	if(currentItem.getType() == Material.DIAMOND) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.WOOL, 1, (short)11);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set Blue's Diamond-Teleporter locations");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to set Blue's Diamond-Teleporter");
    			lore.add("§5position 1 location.");
    			lore.add("§5Right-click to set Blue's Diamond-Teleporter");
    			lore.add("§5position 2 location.");
    			lore.add("§cIt sets the positions' §fY-coordinate");
    			lore.add("§c1 block §fhigher §cthan the clicked block!");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			
    			ItemStack is2 = new ItemStack(Material.WOOL, 1, (short)14);
    			ItemMeta meta2 = is2.getItemMeta();
    			meta2.setDisplayName("Set Red's Diamond-Teleporter locations");
    			List<String> lore2 = new ArrayList<String>();
    			lore2.add("§5Left-click to set Red's Diamond-Teleporter");
    			lore2.add("§5position 1 location.");
    			lore2.add("§5Right-click to set Red's Diamond-Teleporter");
    			lore2.add("§5position 2 location.");
    			lore2.add("§cIt sets the positions' §fY-coordinate");
    			lore2.add("§c1 block §fhigher §cthan the clicked block!");
    			lore2.add("§6Soulbound");
    			meta2.setLore(lore2);
    			is2.setItemMeta(meta2);
    			player.getInventory().addItem(is, is2);
	    	}
	    	// The gold collector items set one location each and give no Y offset in their lore.
	    	if(currentItem.getType() == Material.PISTON_BASE) {
	    		event.setCancelled(true);
	    		player.closeInventory();
    			player.getInventory().clear();
    			ItemStack is = new ItemStack(Material.WOOL, 1, (short)11);
    			ItemMeta meta = is.getItemMeta();
    			meta.setDisplayName("Set Blue's Gold Collector location");
    			List<String> lore = new ArrayList<String>();
    			lore.add("§5Left-click to set Blue's Gold");
    			lore.add("§5Collector location.");
    			lore.add("§6Soulbound");
    			meta.setLore(lore);
    			is.setItemMeta(meta);
    			
    			ItemStack is2 = new ItemStack(Material.WOOL, 1, (short)14);
    			ItemMeta meta2 = is2.getItemMeta();
    			meta2.setDisplayName("Set Red's Gold Collector location");
    			List<String> lore2 = new ArrayList<String>();
    			lore2.add("§5Left-click to set Red's Gold");
    			lore2.add("§5Collector location.");
    			lore2.add("§6Soulbound");
    			meta2.setLore(lore2);
    			is2.setItemMeta(meta2);
    			player.getInventory().addItem(is, is2);
	    	}
	    	// The anvil ends editing: the player is sent to the lobby, the arena world is saved,
	    	// and the editor entry is dropped.
	    	if(currentItem.getType() == Material.ANVIL) {
	    		event.setCancelled(true);
	    		player.closeInventory();
	    		player.getInventory().clear();
				final File file = new File("plugins/" + plugin.getDescription().getName() + "/lobby.yml");
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
				// All four lobby keys must be present before teleporting. If one is missing, the
				// player gets the NO_LOBBY_SPAWNPOINT message and keeps their game mode and
				// position.
				if(yml.contains("Lobby.Spawn.World") && yml.contains("Lobby.Spawn.X") && yml.contains("Lobby.Spawn.Y") && yml.contains("Lobby.Spawn.Z")) {
					World world = Bukkit.getWorld(yml.getString("Lobby.Spawn.World"));
					player.teleport(new Location(world, yml.getDouble("Lobby.Spawn.X"), yml.getDouble("Lobby.Spawn.Y"), yml.getDouble("Lobby.Spawn.Z")));
					player.setGameMode(GameMode.SURVIVAL);
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NO_LOBBY_SPAWNPOINT")));
				}
	    		// This needs the arenaEditors entry that the grass branch stored for this player.
	    		String arena = plugin.arenaEditors.get(player.getName());
				// The world is saved first, and its map is handed to MapRollback 40 ticks later,
				// about two seconds at the normal 20 ticks per second.
				Bukkit.getWorld(arena.toLowerCase()).save();
	    		plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {     
	    		    public void run() {
	    		    	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aArena saved."));
	    				MapRollback map = new MapRollback(plugin.getLogger(), plugin.getDataFolder());
	    				map.saveMap(arena.toLowerCase());
	    				// The editor entry is removed only after saveMap, so the arena name stays
	    				// recorded until the map has been passed on.
	    				plugin.arenaEditors.remove(player.getName());
	    		    }
	    		}, 40L);
	    	}
	    }
	}

}
