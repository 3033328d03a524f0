/*
 * Gives living entities random gold armour and names a set of entity types in lowercase. setArmour
 * rolls a number for each of the four slots and calls setHelm, setChest, setLegs and setBoots,
 * which pick a material through getMaterial, build the piece, may enchant it through
 * shouldEnchant, getArmourEnchant and getEnchantLevel, and put it on the entity's equipment.
 * removeArmour empties all four armour slots and the held item. No fields are kept, and each roll
 * makes a new Random.
 */
package net.cyravel.goldrush.managers;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class RandomGearManager {

    /**
     * Get the mob type name for an entity type.
     */
    public String getMobTypeName(EntityType type) {
        // Most names are the enum constant in lowercase, but MUSHROOM_COW becomes "mooshroom"; any
        // type not listed returns null, so callers must be ready for null.
        switch (type) {
        case WITHER:
            return "wither";
        case MUSHROOM_COW:
            return "mooshroom";
        case SPIDER:
            return "spider";
        case SHEEP:
            return "sheep";
        case GHAST:
            return "ghast";
        case PIG_ZOMBIE:
            return "pig_zombie";
        case ENDERMAN:
            return "enderman";
        case BLAZE:
            return "blaze";
        case CAVE_SPIDER:
            return "cave_spider";
        case SILVERFISH:
            return "silverfish";
        case SQUID:
            return "squid";
        case IRON_GOLEM:
            return "iron_golem";
        case WOLF:
            return "wolf";
        case WITCH:
            return "witch";
        case CHICKEN:
            return "chicken";
        case SLIME:
            return "slime";
        case BAT:
            return "bat";
        case COW:
            return "cow";
        case VILLAGER:
            return "villager";
        case MAGMA_CUBE:
            return "magma_cube";
        case OCELOT:
            return "ocelot";
        case ENDER_DRAGON:
            return "ender_dragon";
        case SKELETON:
            return "skeleton";
        case CREEPER:
            return "creeper";
        case HORSE:
            return "horse";
        case ZOMBIE:
            return "zombie";
        case PIG:
            return "pig";
        default:
            return null;
        }
    }

    /**
     * Adds random armour pieces.
     */
    @SuppressWarnings("unused")
    public static void setArmour(LivingEntity entity, EntityType type) {
        Random random = new Random();

        // Each roll lies in 1..100.
        int rndHead = random.nextInt(100) + 1;
        int rndBody = random.nextInt(100) + 1;
        int rndLegs = random.nextInt(100) + 1;
        int rndBoot = random.nextInt(100) + 1;

        // Every roll is at most 100, so with chance at 100 each slot gets a piece; at 30, rolls of
        // 31..100 would leave a slot empty, about 70% of the time.
        int chance = 100;

        if (chance >= rndHead) {
            // The flag means "no piece", so false equips and true clears.
            setHelm(entity, false);
        } else {
            setHelm(entity, true);
        }

        if (chance >= rndBody) {
            setChest(entity, false);
        } else {
            setChest(entity, true);
        }

        if (chance >= rndLegs) {
            setLegs(entity, false);
        } else {
            setLegs(entity, true);
        }

        if (chance >= rndBoot) {
            setBoots(entity, false);
        } else {
            setBoots(entity, true);
        }
    }

    /**
     * Set helmet item.
     */
    private static void setHelm(LivingEntity entity, boolean noHelm) {
        if (noHelm == false) {
            Random random = new Random();
            // nextInt(1) can only return 0, and getMaterial(0) gives "gold".
            int rand = random.nextInt(1);
            String mat = getMaterial(rand);
            ItemStack stack = null;
            if (mat.equals("gold"))
                stack = new ItemStack(Material.GOLD_HELMET);
            // The stack stays null for any material other than gold, and then the slot is left as
            // it was.
            if (stack != null) {
                if (shouldEnchant(entity)) {
                    Enchantment ench = getArmourEnchant();
                    // The level comes from getEnchantLevel, so it is always in 1..the
                    // enchantment's maximum level.
                    stack.addEnchantment(ench, getEnchantLevel(ench));
                }
                entity.getEquipment().setHelmet(stack);
            }
        } else {
            // An AIR stack clears the helmet slot.
            entity.getEquipment().setHelmet(new ItemStack(Material.AIR));
        }
    }

    /**
     * Set chestplate.
     */
    private static void setChest(LivingEntity entity, boolean noChest) {
        // Same roll, material and enchant steps as setHelm, for the chestplate slot.
        if (noChest == false) {
            Random random = new Random();
            int rand = random.nextInt(1);
            String mat = getMaterial(rand);
            ItemStack stack = null;
            if (mat.equals("gold"))
                stack = new ItemStack(Material.GOLD_CHESTPLATE);
            if (stack != null) {
                if (shouldEnchant(entity)) {
                    Enchantment ench = getArmourEnchant();
                    stack.addEnchantment(ench, getEnchantLevel(ench));
                }
                entity.getEquipment().setChestplate(stack);
            }
        } else {
            entity.getEquipment().setChestplate(new ItemStack(Material.AIR));
        }
    }

    /**
     * Set leggings.
     */
    private static void setLegs(LivingEntity entity, boolean noLegs) {
        // Same steps as setHelm, for the leggings slot.
        if (noLegs == false) {
            Random random = new Random();
            int rand = random.nextInt(1);
            String mat = getMaterial(rand);
            ItemStack stack = null;
            if (mat.equals("gold"))
                stack = new ItemStack(Material.GOLD_LEGGINGS);
            if (stack != null) {
                if (shouldEnchant(entity)) {
                    Enchantment ench = getArmourEnchant();
                    stack.addEnchantment(ench, getEnchantLevel(ench));
                }
                entity.getEquipment().setLeggings(stack);
            }
        } else {
            entity.getEquipment().setLeggings(new ItemStack(Material.AIR));
        }
    }

    /**
     * Set boots.
     */
    private static void setBoots(LivingEntity entity, boolean noBoots) {
        // Same steps as setHelm, for the boots slot.
        if (noBoots == false) {
            Random random = new Random();
            int rand = random.nextInt(1);
            String mat = getMaterial(rand);
            ItemStack stack = null;
            if (mat.equals("gold"))
                stack = new ItemStack(Material.GOLD_BOOTS);
            if (stack != null) {
                if (shouldEnchant(entity)) {
                    Enchantment ench = getArmourEnchant();
                    stack.addEnchantment(ench, getEnchantLevel(ench));
                }
                entity.getEquipment().setBoots(stack);
            }
        } else {
            entity.getEquipment().setBoots(new ItemStack(Material.AIR));
        }
    }

    /**
     * Get enchantment level.
     */
    private static int getEnchantLevel(Enchantment ench) {
        // nextInt(max) gives 0..max-1, and the +1 shifts it to 1..max; a maximum of 3 yields 1, 2
        // or 3.
        return new Random().nextInt(ench.getMaxLevel()) + 1;
    }

    /**
     * Pick a random armour enchantment.
     */
    private static Enchantment getArmourEnchant() {
        // nextInt(1) always returns 0, so this always returns DURABILITY.
        switch (new Random().nextInt(1)) {
        case 0:
            return Enchantment.DURABILITY;
        case 1:
            return null;
        default:
            return null;
        }
    }

    /**
     * Roll whether an armour piece gets enchanted.
     */
    private static boolean shouldEnchant(LivingEntity entity) {
        int chance = 100;
        // The roll lies in 1..100, and chance is 100, so the test always holds and every piece is
        // enchanted.
        int r = new Random().nextInt(100) + 1;
        if (chance >= r)
            return true;

        return false;
    }

    public void removeArmour(LivingEntity entity) {
        EntityEquipment equipment = entity.getEquipment();
        // A single AIR stack is passed to every slot and the hand to clear them.
        ItemStack air = new ItemStack(Material.AIR);
        equipment.setHelmet(air);
        equipment.setChestplate(air);
        equipment.setLeggings(air);
        equipment.setBoots(air);
        equipment.setItemInHand(air);
    }

    /**
     * Map a random index to an armour material name.
     */
    private static String getMaterial(int rand) {
        // Only index 0 maps to a material name; any other index returns null.
        switch (rand) {
        case 0:
            return "gold";
        default:
            return null;
        }
    }

}
