package net.cyravel.goldrush.maps;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;
import java.util.stream.Stream;

import net.cyravel.goldrush.commands.GoldRushCommand;

import org.bukkit.Bukkit;

/**
 * Saves an arena's world folder to plugins/GoldRush/maps/<world> and puts it back, so every game
 * starts on the saved map.
 */
public class MapRollback {

	private Logger logger;
	private File mapsFolder;

	public MapRollback(Logger logger, File dataFolder) {
		this.logger = logger;
		this.mapsFolder = new File(dataFolder, "maps");
	}

	public void saveMap(String world) {
		File savedMap = new File(mapsFolder, world);
		GoldRushCommand.deleteWorld(savedMap);
		copy(new File(world), savedMap);
		logger.info("Saved the map of " + world + ".");
	}

	public void loadMap(String world) {
		File savedMap = new File(mapsFolder, world);
		if (!savedMap.isDirectory()) {
			logger.info("No saved map of " + world + ": nothing to roll back.");
			return;
		}
		// The loaded world is dropped without saving, so the createWorld that follows reads the
		// saved copy.
		if (Bukkit.getWorld(world) != null) {
			Bukkit.getServer().unloadWorld(Bukkit.getWorld(world), false);
		}
		GoldRushCommand.deleteWorld(new File(world));
		copy(savedMap, new File(world));
		logger.info("Rolled back the map of " + world + ".");
	}

	private void copy(File from, File to) {
		try (Stream<Path> paths = Files.walk(from.toPath())) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.toPath().resolve(from.toPath().relativize(path));
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
