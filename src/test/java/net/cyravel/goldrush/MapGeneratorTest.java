/*
 * Tests that MapGenerator creates the lobby world named in maps.yml with its configured spawn and
 * fire tick off, that both settings survive an unload and reload, and that it creates an "Arena"
 * world with fire tick off and a bedrock block at the origin.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import net.cyravel.goldrush.maps.MapGenerator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.junit.jupiter.api.Test;

class MapGeneratorTest extends ServerTest {

	@Test
	void theLobbyAndArenaMapsAreGenerated() {
		set("maps.yml", "Hub.spawn.X", 5);
		set("maps.yml", "Hub.spawn.Y", 70);
		set("maps.yml", "Hub.spawn.Z", -5);
		set("maps.yml", "Other.spawn.X", 1);
		enable();
		new MapGenerator(plugin).generateLobbyMap();
		World hub = world("Hub");
		assertEquals(new Location(hub, 5, 70, -5), hub.getSpawnLocation());
		assertEquals("false", hub.getGameRuleValue("doFireTick"));
		// "Other", which has only spawn.X in maps.yml, gets no world.
		assertNull(world("Other"));
		// Unloading "Hub" and creating it again shows that the spawn Y and the game rule were
		// stored with the world.
		server.unloadWorld(hub, false);
		hub = server.createWorld(new WorldCreator("Hub"));
		assertEquals(70, hub.getSpawnLocation().getY());
		assertEquals("false", hub.getGameRuleValue("doFireTick"));
		new MapGenerator(plugin).generateArenaMap();
		World arena = world("Arena");
		assertEquals("false", arena.getGameRuleValue("doFireTick"));
		// Bedrock at 0 0 0 with air above it, and air at 40 0 40.
		assertEquals(Material.BEDROCK, arena.getBlockAt(0, 0, 0).getType());
		assertEquals(Material.AIR, arena.getBlockAt(0, 1, 0).getType());
		assertEquals(Material.AIR, arena.getBlockAt(40, 0, 40).getType());
	}
}
