/*
 * Runs a shop in arena worlds: right-clicking a villager in a world listed in plugin.allArenas
 * opens a nine-slot menu of eight offers. A click in that menu while the arena's game runs charges
 * the player and grants the goods, and villagers in those worlds take no damage. The menu and the
 * click handler are tied only by the menu title and by each offer's material or potion durability,
 * so the two must change together. Prices are read from shops.yml again on every opening and every
 * click, and all offers cost experience levels except the XP offer, which costs rotten flesh and
 * pays out levels.
 */
package net.cyravel.goldrush.listeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.Translation;
import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ShopListener implements Listener {
    /**
     * Resolved once, when this listener is created, from the plugin registered under the name
     * GoldRush; all three handlers compare lower-cased world names against its allArenas
     * collection.
     */
    GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin("GoldRush");

    /**
     * Builds a fresh shop menu for each right-click on a villager in an arena world. The lore
     * shows current prices, and the items only serve as clickable icons that onInventoryClick
     * recognises.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onVillagerInteract(PlayerInteractEntityEvent event) {
        if (event.getRightClicked() instanceof Villager) {
            Villager villager = (Villager) event.getRightClicked();
            // The villager's world decides, not the player's, and the name is lower-cased before
            // the lookup, so a world named "Arena1" matches an entry "arena1".
            if (plugin.allArenas.contains(villager.getLocation().getWorld().getName().toLowerCase())) {
                Player player = event.getPlayer();
                // Cancelling stops the villager's own trade window, so only the shop below opens;
                // a villager outside arena worlds keeps its normal behaviour.
                event.setCancelled(true);

                // Loaded from disk on every right-click, so price edits show on the next opening.
                // getInt yields 0 for a key that is absent, so a missing price is shown as "Cost:
                // 0".
                YamlConfiguration shops = YamlConfiguration.loadConfiguration(new File("plugins/" + plugin.getDescription().getName() + "/shops.yml"));

                // This exact title, colour codes included, is how onInventoryClick tells the shop
                // apart from other inventories, so both strings must stay identical. Nine slots
                // hold the eight offers in one row.
                Inventory inventory = Bukkit.createInventory(player, 9, "§6GoldRush: §8Shop");

                //Booster: 1 Strength
                ItemStack item_booster1 = new ItemStack(Material.POTION, 1, (short) 8201);
                // The durability set on this potion is what the click handler matches to recognise
                // the Strength offer; the display name and lore are text for the player only.
                ItemMeta item_booster1_meta = item_booster1.getItemMeta();
                item_booster1_meta.setDisplayName("Strength 1 upgrade");
                List<String> item_booster1_lore = new ArrayList<String>();
                item_booster1_lore.add("§c[Permanent for this life]");
                item_booster1_lore.add("§9Cost: §f" + shops.getInt("STRENGTH1_PRICE") + " (XP)");
                item_booster1_meta.setLore(item_booster1_lore);
                item_booster1.setItemMeta(item_booster1_meta);
                //Booster: 2 Speed
                ItemStack item_booster2 = new ItemStack(Material.POTION, 1, (short) 8226);
                // Recognised on click by this potion's durability alone, like the Strength potion
                // above, so no two potion offers may share a durability.
                ItemMeta item_booster2_meta = item_booster2.getItemMeta();
                item_booster2_meta.setDisplayName("Speed 2 upgrade");
                List<String> item_booster2_lore = new ArrayList<String>();
                item_booster2_lore.add("§c[Permanent for this life]");
                item_booster2_lore.add("§9Cost: §f" + shops.getInt("SPEED2_PRICE") + " (XP)");
                item_booster2_meta.setLore(item_booster2_lore);
                item_booster2.setItemMeta(item_booster2_meta);
                //Sword enchanted sharpness 1, unbr3
                ItemStack item_ssword = new ItemStack(Material.STONE_SWORD);
                // The click handler matches any STONE_SWORD in the shop, so the enchant lines here
                // are description only; the real enchants are added to a new sword at purchase.
                ItemMeta item_ssword_meta = item_ssword.getItemMeta();
                item_ssword_meta.setDisplayName("Stone Sword upgrade");
                List<String> item_ssword_lore = new ArrayList<String>();
                item_ssword_lore.add("§aEnchants:");
                item_ssword_lore.add("§a- Sharpness 1");
                item_ssword_lore.add("§a- Unbreaking 3");
                item_ssword_lore.add("§bQuantity: §f1");
                item_ssword_lore.add("§c[Permanent for this life]");
                item_ssword_lore.add("§9Cost: §f" + shops.getInt("STONE_SWORD_PRICE") + " (XP)");
                item_ssword_meta.setLore(item_ssword_lore);
                item_ssword.setItemMeta(item_ssword_meta);
                //Unlock a diamond-teleporter
                ItemStack item_dtp = new ItemStack(Material.DIAMOND);
                // Recognised on click by the DIAMOND material; this icon grants no item, it
                // unlocks a flag on the buyer's team's arena.
                ItemMeta item_dtp_meta = item_dtp.getItemMeta();
                item_dtp_meta.setDisplayName("Unlock Diamond-Teleporter");
                List<String> item_dtp_lore = new ArrayList<String>();
                item_dtp_lore.add("§bQuantity: §f1");
                item_dtp_lore.add("§c[Permanent for this game]");
                item_dtp_lore.add("§9Cost: §f" + shops.getInt("DIAMOND_TP_PRICE") + " (XP)");
                item_dtp_meta.setLore(item_dtp_lore);
                item_dtp.setItemMeta(item_dtp_meta);
                //Iron chestplate upgrade
                ItemStack item_cp = new ItemStack(Material.IRON_CHESTPLATE);
                ItemMeta item_cp_meta = item_cp.getItemMeta();
                item_cp_meta.setDisplayName("Iron Chestplate upgrade");
                List<String> item_cp_lore = new ArrayList<String>();
                item_cp_lore.add("§bQuantity: §f1");
                item_cp_lore.add("§c[Permanent for this life]");
                item_cp_lore.add("§9Cost: §f" + shops.getInt("IRON_CHESTPLATE_PRICE") + " (XP)");
                item_cp_meta.setLore(item_cp_lore);
                item_cp.setItemMeta(item_cp_meta);
                //Instant health potion
                ItemStack item_ihp = new ItemStack(Material.POTION, 1, (short) 8197);
                // Its durability is reused unchanged for the three potions given at purchase, so
                // the icon and the goods are the same potion.
                ItemMeta item_ihp_meta = item_ihp.getItemMeta();
                item_ihp_meta.setDisplayName("Instant Health potion");
                List<String> item_ihp_lore = new ArrayList<String>();
                item_ihp_lore.add("§bQuantity: §f3");
                item_ihp_lore.add("§9Cost: §f" + shops.getInt("INSTANT_HEALTH_PRICE") + " (XP)");
                item_ihp_meta.setLore(item_ihp_lore);
                item_ihp.setItemMeta(item_ihp_meta);
                //Arrow
                ItemStack item_arrow = new ItemStack(Material.ARROW);
                ItemMeta item_arrow_meta = item_arrow.getItemMeta();
                item_arrow_meta.setDisplayName("Arrow");
                List<String> item_arrow_lore = new ArrayList<String>();
                item_arrow_lore.add("§bQuantity: §f16");
                item_arrow_lore.add("§9Cost: §f" + shops.getInt("ARROW_PRICE") + " (XP)");
                item_arrow_meta.setLore(item_arrow_lore);
                item_arrow.setItemMeta(item_arrow_meta);
                //Xp levels
                ItemStack item_xp = new ItemStack(Material.EXP_BOTTLE);
                ItemMeta item_xp_meta = item_xp.getItemMeta();
                item_xp_meta.setDisplayName("XP Levels");
                List<String> item_xp_lore = new ArrayList<String>();
                // Both lines come from the nested XP section of shops.yml, and the same two keys
                // drive the purchase, so the shown quantity and cost always match what is charged
                // and paid.
                item_xp_lore.add("§bQuantity: §f" + shops.getInt("XP.XP_LEVELS"));
                item_xp_lore.add("§9Cost: §f" + shops.getInt("XP.COST") + " (Rotten Flesh)");
                item_xp_meta.setLore(item_xp_lore);
                item_xp.setItemMeta(item_xp_meta);

                // addItem fills slots from the first one in this order, so the offers take slots 0
                // to 7 and slot 8 stays empty. Their metadata all differs, so no two icons stack.
                inventory.addItem(
                        item_booster1,
                        item_booster2,
                        item_ssword,
                        item_dtp,
                        item_cp,
                        item_ihp,
                        item_arrow,
                        item_xp
                );

                player.openInventory(inventory);
            }
        }
    }


    /**
     * Handles clicks in the shop menu. It acts only when the title matches and the clicker's world
     * is an arena; clicks in other inventories, or outside arena worlds, are left untouched.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ItemStack currentItem = event.getCurrentItem();
        // Both tests must pass. A shop opened in an arena world and clicked after the player has
        // left that world falls through without being cancelled.
        if (event.getInventory().getName().equals("§6GoldRush: §8Shop") && plugin.allArenas.contains(player.getWorld().getName().toLowerCase())) {
            // Looked up with the same lower-cased world name used for allArenas, so a world listed
            // there can still have no Arena object, which the null check below handles.
            Arena arena = ArenaManager.getManager().getArena(player.getWorld().getName().toLowerCase());
            if(arena != null) {
            // Purchases happen only during a running game; the else branches further down cancel
            // every click while the arena is missing or not in game, so no icon can be taken out.
            if (arena.isInGame()) {
                // Clicks outside the inventory have no item, and the player's own items below the
                // shop's slots are no purchases
                if (currentItem == null || event.getRawSlot() >= event.getInventory().getSize()) {
                    return;
                }
                // Reloaded per click, so a price changed while the menu is open is charged at the
                // new value, even though the lore shows the old one.
                YamlConfiguration shops = YamlConfiguration.loadConfiguration(new File("plugins/" + plugin.getDescription().getName() + "/shops.yml"));

                //§8====================================Booster1=Strength=====================================
                if (currentItem.getDurability() == 8201) {
                    // Cancelling keeps the icon in the shop; the menu is closed before the charge,
                    // so one click buys at most once.
                    event.setCancelled(true);
                    player.closeInventory();
                    // Levels are the currency: with level 12 and a price of 5 the player drops to
                    // 7. A price of 0 from a missing key passes for everyone.
                    if (player.getLevel() >= shops.getInt("STRENGTH1_PRICE")) {
                        player.setLevel(player.getLevel() - (shops.getInt("STRENGTH1_PRICE")));
                        // Integer.MAX_VALUE ticks makes the effect last the rest of this life, and
                        // amplifier 0 is level I. Strength is cleared first, as Speed is below.
                        player.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
                        player.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 0));
                        // The translated YOU_BOUGHT text gets %ITEM% and %COST% replaced, and the
                        // & colour codes are turned into section signs before sending.
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("STRENGTH1")).replaceAll("%COST%", shops.getInt("STRENGTH1_PRICE") + " XP")));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_XP")));
                    }
                }
                //§8====================================Booster2=Speed=====================================
                if (currentItem.getDurability() == 8226) {
                    event.setCancelled(true);
                    player.closeInventory();
                    if (player.getLevel() >= shops.getInt("SPEED2_PRICE")) {
                        player.setLevel(player.getLevel() - (shops.getInt("SPEED2_PRICE")));
                        player.removePotionEffect(PotionEffectType.SPEED);
                        // Amplifier 1 is level II, matching the offer's name; the effect lasts
                        // Integer.MAX_VALUE ticks, like Strength.
                        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1));
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("SPEED2")).replaceAll("%COST%", shops.getInt("SPEED2_PRICE") + " XP")));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_XP")));
                    }
                }
                //§8=========================Sword enchanted sharpness 1, unbr3============================
                if (currentItem.getType() == Material.STONE_SWORD) {
                    event.setCancelled(true);
                    player.closeInventory();
                    if (player.getLevel() >= shops.getInt("STONE_SWORD_PRICE")) {
                        player.setLevel(player.getLevel() - (shops.getInt("STONE_SWORD_PRICE")));
                        // A new sword is built here rather than copying the icon, so the shop's
                        // display name and lore never reach the player, only the two enchants.
                        ItemStack sword = new ItemStack(Material.STONE_SWORD);
                        ItemMeta sword_meta = sword.getItemMeta();
                        // The true argument allows enchant levels beyond the normal limit; both
                        // levels given here are within the usual range.
                        sword_meta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
                        sword_meta.addEnchant(Enchantment.DURABILITY, 3, true);
                        sword.setItemMeta(sword_meta);
                        player.getInventory().addItem(sword);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("STONE_SWORD")).replaceAll("%COST%", shops.getInt("STONE_SWORD_PRICE") + " XP")));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_XP")));
                    }
                }
                //§8=================================Unlock a diamond-teleporter==========================
                if (currentItem.getType() == Material.DIAMOND) {
                    event.setCancelled(true);
                    player.closeInventory();
                    // The level check comes before the team checks, so a player short on levels
                    // hears NOT_ENOUGH_XP even if their team already has the teleporter.
                    if (player.getLevel() >= shops.getInt("DIAMOND_TP_PRICE")) {
                        // A player without a scoreboard team is not charged and gets no message at
                        // all.
                        if(arena.getScoreboard().getPlayerTeam(player) != null) {
                            // Team names are compared exactly, so only teams named "Blue" and
                            // "Red" can buy; any other team name gets neither a charge nor a
                            // message.
                            if (arena.getScoreboard().getPlayerTeam(player).getName().equals("Blue")) {
                                // The flag is per arena and per team, so after the first purchase
                                // later buyers on that team get TEAM_HAS_DIAMONDTP and keep their
                                // levels.
                                if(!arena.isBlueDiamondTPOpen()) {
                                    arena.setBlueDiamondTPOpen(true);
                                    player.setLevel(player.getLevel() - (shops.getInt("DIAMOND_TP_PRICE")));
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("BLUE_DIAMONDTP")).replaceAll("%COST%", shops.getInt("DIAMOND_TP_PRICE") + " XP")));
                                    // Announced through the arena with blue colour codes on the
                                    // player and team names; the Red branch below does the same in
                                    // red.
                                    arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_UNLOCKED_DIAMONDTP").replaceAll("%PLAYER%", "§9" + player.getName()).replaceAll("%TEAM%", "§9" + Translation.__("BLUE_TEAM_NAME"))));
                                } else {
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("TEAM_HAS_DIAMONDTP")));
                                }
                            }
                            if (arena.getScoreboard().getPlayerTeam(player).getName().equals("Red")) {
                                if(!arena.isRedDiamondTPOpen()) {
                                    arena.setRedDiamondTPOpen(true);
                                    player.setLevel(player.getLevel() - (shops.getInt("DIAMOND_TP_PRICE")));
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("RED_DIAMONDTP")).replaceAll("%COST%", shops.getInt("DIAMOND_TP_PRICE") + " XP")));
                                    arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_UNLOCKED_DIAMONDTP").replaceAll("%PLAYER%", "§c" + player.getName()).replaceAll("%TEAM%", "§c" + Translation.__("RED_TEAM_NAME"))));
                                } else {
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("TEAM_HAS_DIAMONDTP")));
                                }
                            }
                        }
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_XP")));
                    }
                }
                //§8=================================Iron chestplate upgrade========================
                if (currentItem.getType() == Material.IRON_CHESTPLATE) {
                    event.setCancelled(true);
                    player.closeInventory();
                    if (player.getLevel() >= shops.getInt("IRON_CHESTPLATE_PRICE")) {
                        player.setLevel(player.getLevel() - (shops.getInt("IRON_CHESTPLATE_PRICE")));
                        // A plain chestplate goes into the inventory rather than being worn; the
                        // player has to equip it.
                        player.getInventory().addItem(new ItemStack(Material.IRON_CHESTPLATE));
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("IRON_CHESTPLATE")).replaceAll("%COST%", shops.getInt("IRON_CHESTPLATE_PRICE") + " XP")));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_XP")));
                    }
                }
                //§8=================================Instant health potion (3)=====================
                if (currentItem.getDurability() == 8197) {
                    event.setCancelled(true);
                    player.closeInventory();
                    if (player.getLevel() >= shops.getInt("INSTANT_HEALTH_PRICE")) {
                        player.setLevel(player.getLevel() - (shops.getInt("INSTANT_HEALTH_PRICE")));
                        // Three potions in one stack, with the same durability as the shop icon.
                        player.getInventory().addItem(new ItemStack(Material.POTION,3, (short) 8197));
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("3_INSTANT_HEALTH")).replaceAll("%COST%", shops.getInt("INSTANT_HEALTH_PRICE") + " XP")));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_XP")));
                    }
                }
                //§8=================================Arrow (16)=================================
                if (currentItem.getType() == Material.ARROW) {
                    event.setCancelled(true);
                    player.closeInventory();
                    if (player.getLevel() >= shops.getInt("ARROW_PRICE")) {
                        player.setLevel(player.getLevel() - (shops.getInt("ARROW_PRICE")));
                        // One stack of 16 arrows, matching the quantity in the lore.
                        player.getInventory().addItem(new ItemStack(Material.ARROW,16));
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("16_ARROWS")).replaceAll("%COST%", shops.getInt("ARROW_PRICE") + " XP")));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_XP")));
                    }
                }
                //§8=================================Xp levels=================================
                if (currentItem.getType() == Material.EXP_BOTTLE) {
                    // Unlike the other offers, the menu stays open after a successful purchase, so
                    // a player can click again to trade more flesh; it is closed only on failure.
                    event.setCancelled(true);
                    // Any amount of rotten flesh passes this first test; the amount is checked on
                    // the next test, and both failures send the same NOT_ENOUGH_FLESH message.
                    if(player.getInventory().contains(Material.ROTTEN_FLESH)) {
                        // The flesh of all stacks counts together, and one click buys once:
                        // removeItem takes XP.COST from as many stacks as it needs.
                        if(player.getInventory().contains(Material.ROTTEN_FLESH, shops.getInt("XP.COST"))) {
                            // With XP.COST 10 and stacks of 6 and 5, removeItem empties the 6 and
                            // takes 4 from the other, leaving 1 flesh.
                            player.getInventory().removeItem(new ItemStack(Material.ROTTEN_FLESH, shops.getInt("XP.COST")));
                            // Levels are added, not set, so with XP.XP_LEVELS at 5 a player at
                            // level 3 ends on level 8.
                            player.setLevel(player.getLevel() + shops.getInt("XP.XP_LEVELS"));
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("YOU_BOUGHT").replaceAll("%ITEM%", Translation.__("XP")).replaceAll("%COST%", shops.getInt("XP.COST") + " Rotten Flesh")));
                        } else {
                            player.closeInventory();
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_FLESH")));
                        }
                    } else {
                        player.closeInventory();
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NOT_ENOUGH_FLESH")));
                    }
                }
            } else {
                event.setCancelled(true);
            }
            } else {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Keeps villagers in arena worlds from taking any damage of any cause, so the shopkeepers
     * cannot be killed. Villagers in other worlds are unaffected.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onVillagerDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Villager) {
            Villager villager = (Villager) event.getEntity();
            // Uses the same lower-cased world-name test as onVillagerInteract, so a world is
            // protected exactly when its villagers open the shop.
            if (plugin.allArenas.contains(villager.getLocation().getWorld().getName().toLowerCase())) {
                event.setCancelled(true);
            }
        }
    }
}
