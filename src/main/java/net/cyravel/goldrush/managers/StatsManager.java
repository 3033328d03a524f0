/*
 * Reads and writes per-player stat counters, either in stats.yml or in a MySQL table, picked by
 * plugin.useMySQL on every call. incrementStat reads a value through getStats and writes the sum
 * through setValue. In MySQL mode, setValue first makes sure a row exists and then updates one
 * column.
 */
package net.cyravel.goldrush.managers;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.StatsType;

import org.bukkit.entity.Player;

public class StatsManager {

	private GoldRush plugin;
	private ConfigManager config;
	
	/**
	 * Returned by getStats when the query throws; a stored value of -1 is read the same way.
	 */
	public static final int UNDEF_STAT = -1;
	
	public StatsManager(GoldRush instance, ConfigManager cfg) {
		this.plugin = instance;
		this.config = cfg;
	}
	
	public int getStats(StatsType stat, Player player) {
		if (!this.plugin.useMySQL) {
			// The key is "name.STAT", for example "Steve.KILLS"; a missing key reads as 0.
			return this.config.getConfig("stats.yml").getInt(player.getName() + "." + stat.name());
		}
		
		try {
			int returnval = 0;
			ResultSet rs = this.plugin.getDatabaseManager().query("SELECT * FROM `" + this.plugin.TABLE + "` WHERE `username`='" + escape(player.getName()) + "'").getResultSet();
			
			while(rs.next()) {
				// The column is the lowercased stat name, for example kills. With no row, 0 is
				// returned.
				returnval = rs.getInt(stat.name().toLowerCase());
			}
			return returnval;
		} catch (SQLException e) {
			e.printStackTrace();
		}
			
		// Reached only after an SQLException: a failed query reads as no stat at all.
		return UNDEF_STAT;
	}
	
	public void setValue(StatsType stat, Player player, int val) {
		if (!this.plugin.useMySQL) {
			this.config.getConfig("stats.yml").set(player.getName() + "." + stat.name(), val);
			this.config.save("stats.yml");
		} else {
            String name = escape(player.getName());
            String columns = "`username`, `kills`, `deaths`, `wins`, `losses`)";
            // Each getStats call runs its own query, so a new player's row is seeded with 0s.
            String values = "('" + name + "', '" + getStats(StatsType.KILLS, player) + "', '" + getStats(StatsType.DEATHS, player) + "', '" + getStats(StatsType.WINS, player) + "', '" + getStats(StatsType.LOSSES, player) + "');";
            // INSERT IGNORE leaves an existing row untouched, so this only adds a row for a player
            // who has none.
            plugin.getDatabaseManager().query("INSERT IGNORE INTO `" + plugin.TABLE + "` (" + columns + " VALUES " + values);

            String updatequery = "UPDATE `" + plugin.TABLE + "` SET `" + stat.name().toLowerCase() + "` = '" + val + "' WHERE `username` ='" + name + "';";
            plugin.getDatabaseManager().query(updatequery);
			
		}
	}
	
	public void incrementStat(StatsType stat, Player player) {
		incrementStat(stat, player, 1);
	}
	
	public void incrementStat(StatsType stat, Player player, int val) {
		int current = getStats(stat, player);
		// A stat that could not be read is left as stored rather than overwritten.
		if (current != UNDEF_STAT) {
			// A stored 4 with val 1 writes 5.
			setValue(stat, player, current + val);
		}
	}

	// Escapes a value for use inside a single-quoted SQL string literal.
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// O'Brien becomes O''Brien, and a backslash is doubled.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
