package net.cyravel.goldrush.teams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.cyravel.goldrush.GoldRush;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.entity.Player;

/**
 * The class that allows the plugin to create, join, and get a player's team.
 * An instance of this class is not required for usage.
 * This is solely for organization.
 */
public class TeamClass {
	GoldRush plugin;
	private String name;
	private ChatColor displayColor;
	private Color armorColor;
	private DyeColor woolColor;
	private List<UUID> users;
	/**
	 * This static registry is shared by every instance and the static helpers. The constructor
	 * never adds to it, so callers must add each team through getTeams().
	 */
	private static List<TeamClass> teams = new ArrayList<>();

	/**
	 * To register an instance of a new team. This does not automatically
	 * add it to a list of registered teams.
	 * @param name The name of the team.
	 * @param displayColor The ChatColor of the team.
	 * @param armorColor The Color for the armor of the team members.
	 * @param woolColor The DyeColor for the wool blocks associated with the team.
	 */
	public TeamClass(GoldRush plugin, String name, ChatColor displayColor, Color armorColor, DyeColor woolColor) {
		this.plugin = plugin;
		this.users = new ArrayList<>();
		this.name = name;
		this.displayColor = displayColor;
		this.armorColor = armorColor;
		this.woolColor = woolColor;
	}

	/**
	 * Get the name of the team.
	 * 
	 * @return Team's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the color of the team.
	 * 
	 * @return Team's color
	 */
	public ChatColor getColor() {
		return displayColor;
	}

	/**
	 * Get the wool color of the team.
	 * 
	 * @return Team's wool color
	 */
	public DyeColor getWoolColor() {
		return woolColor;
	}

	/**
	 * Get the armor color of the team.
	 * 
	 * @return Team's armor color
	 */
	public Color getArmorColor() {
		return armorColor;
	}

	/**
	 * Get a list of all players on the team.
	 * 
	 * @return Team's players
	 */
	public List<UUID> getPlayers() {
		// Returns the live list, so adding to or removing from it changes the team's membership
		// directly.
		return users;
	}

	/**
	 * Get a list of all registered teams.
	 * 
	 * @return All teams
	 */
	public static List<TeamClass> getTeams() {
		return teams;
	}

	/**
	 * Allows you to check if a player is already on another team.
	 * 
	 * @param p The player
	 * @return If the player is in a team
	 */
	public static boolean isInTeam(Player p) {
		for(TeamClass t : getTeams()) {
			if(t.getPlayers().contains(p.getUniqueId()))
				return true;
		}
		return false;
	}

	/**
	 * Join a player to a team
	 * @param p The player to join
	 * @param t The team to which the player should join
	 */
	public static void join(Player p, TeamClass t) {
		// A null team is ignored. A player already on any team is not added again, so each player
		// is on at most one team.
		if(t != null && !isInTeam(p)) {
			t.getPlayers().add(p.getUniqueId());
		}
	}

	/**
	 * Remove a player from any team they are in.
	 * @param p The player to remove from teams
	 */
	public static void leave(Player p) {
		if(!isInTeam(p))
			return;

		else {
			// getTeam(p) is non-null here because isInTeam has just found the player.
			getTeam(p).getPlayers().remove(p.getUniqueId());
		}

	}

	/**
	 * Get a team whose name matches the String Param
	 * @param name The team name to look for
	 * @return Team matching name
	 */
	public static TeamClass getTeam(String name) {
		for(TeamClass t : getTeams()) {
			// The match ignores case. The first registered match wins, and null is returned when
			// none matches.
			if(t.getName().equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Get the team that the player is currently on.
	 * @param p The player whose team to get
	 * @return Player's team
	 */
	public static TeamClass getTeam(Player p) {
		for(TeamClass t : getTeams()) {
			if(t.getPlayers().contains(p.getUniqueId()))
				return t;
		}
		return null;
	}


	public static void clearTeams() {
		// Only membership is emptied. The teams stay registered in getTeams().
		for(TeamClass t : getTeams()) {
			t.getPlayers().clear();
		}
	}
}
