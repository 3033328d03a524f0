/*
 * Holds the state of one game arena: its name, join location, timer lengths, player-count limits,
 * the names of players inside, per-team gold and nugget counters, and flags for the start and
 * restart timers, the in-game and reset states, and per-team diamond-teleport and collector state.
 * Each constructed Arena adds itself to the static arenaObjects list, which acts as a shared
 * registry of all arenas. Apart from isFull and sendMessage, the methods are plain getters and
 * setters. The class enforces no order among state changes, so callers must keep flags and
 * counters consistent themselves.
 */
package net.cyravel.goldrush.arenas;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scoreboard.Scoreboard;

public class Arena {

	/**
	 * Shared registry filled by the constructor; nothing in this class removes an arena from it,
	 * so each new Arena stays listed alongside earlier ones.
	 */
	public static ArrayList<Arena> arenaObjects = new ArrayList<Arena>();
	
	private String name;
	// Players in arena
	private ArrayList<String> players = new ArrayList<String>();
	/**
	 * Guard flags meant to be checked before starting a timer, so that one arena does not run two
	 * countdowns at once; only the setters change them.
	 */
	private boolean startTimerRunning = false;
	private boolean restartTimerRunning = false;
	// Timers settings
	private int startTime, restartTime;
	// Location join
	private Location joinLocation;
	// Gold counters
	private int blueGold;
	private int redGold;
	// Nuggets counters
	private int blueNuggets;
	private int redNuggets;
	// Players settings
	private int neededPlayers, maxPlayers;
	// Game settings
	private boolean inGame = false;
	// Arena scoreboard
	public Scoreboard sBoard;
	// Arena reset state
	private boolean arenaResetted = false;
	// TaskID
	private int taskID;
	
	// Game actions
	// Diamond teleport state
	private boolean blueDiamondTPOpen = false;
	private boolean redDiamondTPOpen = false;
	// Collectors state
	private boolean blueCollectorBroken = false;
	private boolean redCollectorBroken = false;
	
	/**
	 * The neededToStart argument is stored in neededPlayers. The counters and flags start at their
	 * Java defaults (0 and false).
	 */
	public Arena(String name, Location joinLocation, int startTime,
			int restartTime, int neededToStart, int maxPlayers) {
		this.name = name;
		this.joinLocation = joinLocation;
		this.startTime = startTime;
		this.restartTime = restartTime;
		this.neededPlayers = neededToStart;
		this.maxPlayers = maxPlayers;
		// Registering here means even a temporary or duplicate Arena ends up in arenaObjects.
		arenaObjects.add(this);
	}

	// Scoreboard
	public Scoreboard getScoreboard() {
		return sBoard;
	}
	// Join location
	public Location getJoinLocation() {
		return joinLocation;
	}

	public void setJoinLocation(Location joinLocation) {
		this.joinLocation = joinLocation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getRestartTime() {
		return restartTime;
	}

	public void setRestartTime(int restartTime) {
		this.restartTime = restartTime;
	}

	public int getNeededToStart() {
		return neededPlayers;
	}

	public void setNeededToStart(int neededToStart) {
		this.neededPlayers = neededToStart;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	public int getBlueGold() {
		return blueGold;
	}

	public void setBlueGold(int blueGold) {
		this.blueGold = blueGold;
	}

	public int getRedGold() {
		return redGold;
	}

	public void setRedGold(int redGold) {
		this.redGold = redGold;
	}

	public int getBlueNuggets() {
		return blueNuggets;
	}

	public void setBlueNuggets(int blueNuggets) {
		this.blueNuggets = blueNuggets;
	}

	public int getRedNuggets() {
		return redNuggets;
	}

	public void setRedNuggets(int redNuggets) {
		this.redNuggets = redNuggets;
	}
	
	// Timer taskID
	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	
	// Players in arena
	public ArrayList<String> getPlayers() {
		// Returns the live list, not a copy, so callers add and remove player names directly
		// through it.
		return players;
	}
	
	// Arena full or no
	public boolean isFull() {
		// Uses >=, so with maxPlayers 8 the arena counts as full at 8 players. A maxPlayers of 0
		// makes it full even when empty.
		if (players.size() >= maxPlayers) {
			return true;
		}
		return false;
	}
	
	public boolean isStartTimerRunning() {
		return startTimerRunning;
	}

	public void setStartTimerRunning(boolean startTimerRunning) {
		this.startTimerRunning = startTimerRunning;
	}

	public boolean isRestartTimerRunning() {
		return restartTimerRunning;
	}

	public void setRestartTimerRunning(boolean restartTimerRunning) {
		this.restartTimerRunning = restartTimerRunning;
	}

	// Game settings
	public boolean isInGame() {
		return inGame;
	}

	public void setInGame(boolean inGame) {
		this.inGame = inGame;
	}

	// Arena reset state
	public boolean isArenaResetted() {
		return arenaResetted;
	}

	public void setArenaResetted(boolean arenaResetted) {
		this.arenaResetted = arenaResetted;
	}
	
	// Game action
	public boolean isBlueDiamondTPOpen() {
		return blueDiamondTPOpen;
	}
	
	public void setBlueDiamondTPOpen(boolean blueDiamondTPOpen) {
		this.blueDiamondTPOpen = blueDiamondTPOpen;
	}
	
	public boolean isRedDiamondTPOpen() {
		return redDiamondTPOpen;
	}
	
	public void setRedDiamondTPOpen(boolean redDiamondTPOpen) {
		this.redDiamondTPOpen = redDiamondTPOpen;
	}
	
	public boolean isBlueCollectorBroken() {
		return blueCollectorBroken;
	}
	
	public void setBlueCollectorBroken(boolean blueCollectorBroken) {
		this.blueCollectorBroken = blueCollectorBroken;
	}
	
	public boolean isRedCollectorBroken() {
		return redCollectorBroken;
	}
	
	public void setRedCollectorBroken(boolean redCollectorBroken) {
		this.redCollectorBroken = redCollectorBroken;
	}
	
	// Send message to all in game players
	public void sendMessage(String message) {
		// Each stored name is turned into a Player by Bukkit.getPlayer at send time, because the
		// list holds names rather than Player objects.
		for (String player : this.players) {
			Bukkit.getPlayer(player).sendMessage(message);
		}
	}
}
