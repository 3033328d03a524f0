/*
 * Creates void-terrain worlds through Bukkit with VoidGenerator. The lobby is named by the first
 * top-level key in the plugin's maps.yml, which also supplies its spawn point. A second world is
 * always named Arena. Fire spread is turned off in both worlds.
 */
package net.cyravel.goldrush.maps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cyravel.goldrush.GoldRush;

import org.bukkit.Bukkit;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.YamlConfiguration;

public class MapGenerator {
	GoldRush plugin;
	public MapGenerator(GoldRush plugin) {
		this.plugin = plugin;
	}
	@SuppressWarnings("deprecation")
	public void generateLobbyMap() {
		// The path is built from the plugin's declared name, so maps.yml must sit in the folder of
		// that name under plugins.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/" + plugin.getDescription().getName() + "/maps.yml"));
		List<String> allMaps = new ArrayList<>();
		allMaps.addAll(config.getKeys(false));
		// An empty maps.yml makes get(0) throw; spawn keys missing under the lobby name read as 0.
		String nameLobby = allMaps.get(0);
		
		WorldCreator wc = new WorldCreator(nameLobby);
		wc.generator(new VoidGenerator());
		// The world must be created before getWorld, which returns null for a world that is not
		// loaded.
		Bukkit.createWorld(wc);
		
		Bukkit.getWorld(nameLobby).setSpawnLocation(config.getInt(nameLobby + ".spawn.X"), config.getInt(nameLobby + ".spawn.Y"), config.getInt(nameLobby + ".spawn.Z"));
		Bukkit.getWorld(nameLobby).setGameRuleValue("doFireTick", "false");
		Bukkit.getWorld(nameLobby).save();
	}

	@SuppressWarnings({ "deprecation"})
	public void generateArenaMap() {

		WorldCreator wc = new WorldCreator("Arena");
		wc.generator(new VoidGenerator());
		Bukkit.createWorld(wc);
		
		Bukkit.getWorld("Arena").setGameRuleValue("doFireTick", "false");

		
		
	}
	
}
