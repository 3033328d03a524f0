package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;
import net.cyravel.goldrush.commands.GoldRushCommand;
import net.cyravel.goldrush.listeners.PlayerListener;
import net.cyravel.goldrush.teams.TeamClass;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Runs the stand-in server in an empty server root (the working directory, target/server) and
 * loads the plug-in as a server does. Arena "alpha" of arenas() is a complete arena in the world
 * "alpha"; the lobby is in the default world "world".
 */
public abstract class ServerTest {

	protected StandInServer server;
	protected GoldRush plugin;

	@BeforeEach
	void emptyServerRoot() {
		File root = new File("").getAbsoluteFile();
		assertEquals("server", root.getName());
		for (File f : root.listFiles()) {
			GoldRushCommand.deleteWorld(f);
		}
		server = StandInServer.start();
	}

	@AfterEach
	void stopServer() {
		server.shutdown();
	}

	/** Loads and enables the plug-in (a fresh copy of its static state, as a server's class loader gives), then runs 25 ticks. */
	protected void enable() {
		Arena.arenaObjects.clear();
		TeamClass.getTeams().clear();
		GoldRush.messages.clear();
		PlayerListener.timeoutTimerTaskId = null;
		plugin = (GoldRush) server.loadPlugin(getClass().getClassLoader());
		try {
			Field instance = ArenaManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, new ArenaManager());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		server.enablePlugins();
		server.tick(25);
	}

	protected File file(String name) {
		return new File("plugins/GoldRush/" + name);
	}

	protected YamlConfiguration yaml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	/** Sets a key of plugins/GoldRush/<name>, starting from the plug-in's default file when there is none yet. */
	protected void set(String name, String path, Object value) {
		File f = file(name);
		try {
			if (!f.exists() && getClass().getResource("/" + name) != null) {
				f.getParentFile().mkdirs();
				try (InputStream in = getClass().getResourceAsStream("/" + name)) {
					Files.copy(in, f.toPath());
				}
			}
			YamlConfiguration y = YamlConfiguration.loadConfiguration(f);
			y.set(path, value);
			y.save(f);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes arena "alpha" (2 needed, 4 max, 3 s countdowns) with every position set, and the lobby spawn. */
	protected void arenas() {
		String a = "arenas.alpha.";
		set("arenas.yml", a + "joinWorld", "alpha");
		set("arenas.yml", a + "joinX", 0.5);
		set("arenas.yml", a + "joinY", 1.0);
		set("arenas.yml", a + "joinZ", 0.5);
		set("arenas.yml", a + "startTime", 3);
		set("arenas.yml", a + "restartTime", 3);
		set("arenas.yml", a + "neededPlayers", 2);
		set("arenas.yml", a + "maxPlayers", 4);
		for (String team : new String[] { "Blue", "Red" }) {
			int side = team.equals("Blue") ? 1 : -1;
			set("arenas.yml", a + "Spawnpoints." + team + ".X", side * 10.5);
			set("arenas.yml", a + "Spawnpoints." + team + ".Y", 1.0);
			set("arenas.yml", a + "Spawnpoints." + team + ".Z", 0.5);
			set("arenas.yml", a + "GoldCollectors." + team + ".X", side * 12);
			set("arenas.yml", a + "GoldCollectors." + team + ".Y", 1);
			set("arenas.yml", a + "GoldCollectors." + team + ".Z", 0);
			set("arenas.yml", a + "Shops." + team + ".X", side * 14);
			set("arenas.yml", a + "Shops." + team + ".Y", 0);
			set("arenas.yml", a + "Shops." + team + ".Z", 0);
			set("arenas.yml", a + "WitheredZone." + team + ".X1", side * 20);
			set("arenas.yml", a + "WitheredZone." + team + ".Y1", 0);
			set("arenas.yml", a + "WitheredZone." + team + ".Z1", -5);
			set("arenas.yml", a + "WitheredZone." + team + ".X2", side * 25);
			set("arenas.yml", a + "WitheredZone." + team + ".Y2", 10);
			set("arenas.yml", a + "WitheredZone." + team + ".Z2", 5);
			for (int pos = 1; pos <= 2; pos++) {
				String p = a + "Diamond-Teleporters." + team + ".Position" + pos + ".";
				set("arenas.yml", p + "World", "alpha");
				set("arenas.yml", p + "X", side * 5);
				set("arenas.yml", p + "Y", 1);
				set("arenas.yml", p + "Z", pos == 1 ? 10 : -10);
			}
		}
		set("arenas.yml", a + "Pigman-Spawner.X", 0);
		set("arenas.yml", a + "Pigman-Spawner.Y", 10);
		set("arenas.yml", a + "Pigman-Spawner.Z", 30);
		for (int s = 1; s <= 2; s++) {
			set("arenas.yml", a + "XP-Spawners.XP-Spawner" + s + ".X", s * 3);
			set("arenas.yml", a + "XP-Spawners.XP-Spawner" + s + ".Y", 5);
			set("arenas.yml", a + "XP-Spawners.XP-Spawner" + s + ".Z", 30);
		}
		set("arenas.yml", a + "ProtectedZone.X1", -30);
		set("arenas.yml", a + "ProtectedZone.Y1", 0);
		set("arenas.yml", a + "ProtectedZone.Z1", -30);
		set("arenas.yml", a + "ProtectedZone.X2", 30);
		set("arenas.yml", a + "ProtectedZone.Y2", 30);
		set("arenas.yml", a + "ProtectedZone.Z2", 30);
		set("lobby.yml", "Lobby.Spawn.World", "world");
		set("lobby.yml", "Lobby.Spawn.X", 0.5);
		set("lobby.yml", "Lobby.Spawn.Y", 65);
		set("lobby.yml", "Lobby.Spawn.Z", 0.5);
	}

	/** Writes the saved map of arena alpha (plugins/GoldRush/maps/alpha, as the map builder saves it) with blocks "X Y Z MATERIAL". */
	protected void savedMap(String... blocks) {
		StringBuilder b = new StringBuilder();
		for (String block : blocks) {
			b.append("block ").append(block).append(" 0\n");
		}
		try {
			Files.createDirectories(file("maps/alpha").toPath());
			Files.writeString(file("maps/alpha/blocks.txt").toPath(), b);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Players who join arena alpha with /gr join, then the ticks until they are in it. */
	protected void joinAlpha(StandInPlayer... players) {
		for (StandInPlayer p : players) {
			p.chat("/gr join alpha");
		}
		server.tick(35);
	}

	/** Runs the countdown of arena alpha (started by the second join) until the game has started. */
	protected void startAlpha() {
		server.tick(10 + 20 * 4 + 15);
	}

	/** Enables the plug-in, has the named players join arena alpha in that order (Blue, Red, Blue, ...) and starts the game. */
	protected StandInPlayer[] play(String... names) {
		enable();
		StandInPlayer[] players = new StandInPlayer[names.length];
		for (int i = 0; i < names.length; i++) {
			players[i] = server.join(names[i]);
		}
		joinAlpha(players);
		startAlpha();
		return players;
	}

	/** What is printed on standard error while the action runs. */
	protected String stderr(Runnable action) {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			action.run();
		} finally {
			System.setErr(stderr);
		}
		return err.toString();
	}

	protected Arena alpha() {
		return ArenaManager.getManager().getArena("alpha");
	}

	protected World world(String name) {
		return Bukkit.getWorld(name);
	}

	protected boolean said(StandInPlayer p, String text) {
		return said(p.getMessages(), text);
	}

	protected boolean said(List<String> messages, String text) {
		for (String m : messages) {
			if (m.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
