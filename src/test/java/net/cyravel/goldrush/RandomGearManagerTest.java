/*
 * Checks that getMobTypeName returns lower-case, underscore-separated names for skeleton, pig
 * zombie, spider and zombie, and null for a player.
 */
package net.cyravel.goldrush;

import static org.junit.jupiter.api.Assertions.*;

import net.cyravel.goldrush.managers.RandomGearManager;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class RandomGearManagerTest {

	@Test
	void mobTypeNamesMatchTheirTypes() {
		RandomGearManager gear = new RandomGearManager();
		assertEquals("skeleton", gear.getMobTypeName(EntityType.SKELETON));
		assertEquals("pig_zombie", gear.getMobTypeName(EntityType.PIG_ZOMBIE));
		assertEquals("spider", gear.getMobTypeName(EntityType.SPIDER));
		assertEquals("zombie", gear.getMobTypeName(EntityType.ZOMBIE));
		assertNull(gear.getMobTypeName(EntityType.PLAYER));
	}
}
