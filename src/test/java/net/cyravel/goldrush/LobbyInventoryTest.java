/*
 * Tests /gr inventory save and delete. A saved lobby inventory, stored under the key ":" in
 * saveinventory.yml, is what a player gets on leaving an arena, in place of the inventory they had
 * before joining, until it is deleted. The second test checks permissions, the usage message and
 * the console refusal.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class LobbyInventoryTest extends ServerTest {

	@Test
	void theSavedLobbyInventoryIsWhatALeavingPlayerGetsUntilItIsDeleted() {
		arenas();
		enable();
		StandInPlayer steve = server.join("Steve");
		steve.setOp(true);
		steve.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
		steve.setLevel(4);
		steve.chat("/gr inventory save");
		assertTrue(said(steve, "Successfully saved your inventory"));
		// The saved lobby inventory is stored under the key ":" rather than under a player's name.
		assertEquals(Material.DIAMOND, ((ItemStack) ((List<?>) yaml("saveinventory.yml").get(":.contents")).get(0)).getType());
		// Swapping to a gold ingot and level 9 before joining shows that the leave restores the
		// lobby save, not what Steve had on joining.
		steve.getInventory().clear();
		steve.getInventory().addItem(new ItemStack(Material.GOLD_INGOT));
		steve.setLevel(9);
		joinAlpha(steve);
		steve.chat("/gr leave");
		assertEquals(new ItemStack(Material.DIAMOND, 3), steve.getInventory().getItem(0));
		assertEquals(4, steve.getLevel());
		assertEquals("world", steve.getWorld().getName());
		steve.chat("/gr inventory delete");
		assertTrue(said(steve, "Successfully deleted your saved inventory"));
		assertFalse(yaml("saveinventory.yml").contains(":"));
	}

	@Test
	void onlyPlayersWithThePermissionSaveOrDeleteIt() {
		enable();
		set("saveinventory.yml", ":.xpLevel", 1);
		StandInPlayer alex = server.join("Alex");
		alex.chat("/gr inventory save");
		alex.chat("/gr inventory delete");
		// Save and delete are each refused once, giving two permission messages.
		assertEquals(2, alex.getMessages().stream().filter(m -> m.contains("You don't have permission to do that!")).count());
		alex.chat("/gr inventory");
		assertTrue(said(alex, "Usage: /gr inventory <save/delete>"));
		server.dispatchCommand(server.getConsoleSender(), "gr inventory delete");
		assertTrue(said(server.getConsoleMessages(), "Only players can use this command!"));
		assertTrue(yaml("saveinventory.yml").contains(":"));
		// The gr.inventory.delete permission alone is enough to delete.
		alex.setPermission("gr.inventory.delete", true);
		alex.chat("/gr inventory delete");
		assertFalse(yaml("saveinventory.yml").contains(":"));
	}
}
