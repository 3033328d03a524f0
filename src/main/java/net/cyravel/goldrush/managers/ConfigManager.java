package net.cyravel.goldrush.managers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.cyravel.goldrush.GoldRush;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the plug-in's YAML files under plugins/GoldRush/, each loaded once per
 * loadConfigFiles and saved back on demand.
 */
public class ConfigManager {

	private GoldRush plugin;
	private HashMap<String, YamlConfiguration> configs = new HashMap<>();

	public ConfigManager(GoldRush instance) {
		this.plugin = instance;
	}

	public void loadConfigFiles(String... files) {
		for (String file : files) {
			File f = getFile(file);
			// A missing file is written from the plug-in's default of that name, or empty when the
			// plug-in ships none.
			if (!f.exists()) {
				try (InputStream resource = plugin.getResource(file)) {
					if (resource != null) {
						plugin.saveResource(file, false);
					} else {
						f.getParentFile().mkdirs();
						f.createNewFile();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			configs.put(file, YamlConfiguration.loadConfiguration(f));
		}
		// getConfig() is read by every setting, so config.yml is re-read there as well.
		plugin.reloadConfig();
	}

	public YamlConfiguration getConfig(String file) {
		return configs.get(file);
	}

	public void save(String file) {
		try {
			configs.get(file).save(getFile(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File getFile(String file) {
		return new File("plugins/" + plugin.getDescription().getName() + "/" + file);
	}
}
