/*
 * Manages plugin signs: writing one turns it into a leave, stats or arena join sign, breaking one
 * deletes its stored entry, and right-clicking one runs the matching plugin command for the
 * player. Join signs have their block location saved in signs.yml under signs.<arena name in lower
 * case>; breaking a sign clears that key, and both paths save the file and then pass it to
 * plugin.loadYaml. The click handler only matches the coloured text that sign creation writes, so
 * all three handlers depend on the same line format. Each accepted click adds the player's name to
 * plugin.playerCooldowned, and further clicks are refused while the name stays there.
 */
package net.cyravel.goldrush.listeners;

import java.io.File;
import java.io.IOException;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.Translation;
import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignsListener implements Listener {
	
	/**
	 * Looked up by name when the listener object is created, so a plugin registered as GoldRush
	 * must already be loaded by then.
	 */
	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin("GoldRush");
	
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onSignBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        // The cast to Sign on the next line relies on the block being one of these sign materials.
        if ((event.getBlock().getType() == Material.SIGN) || (event.getBlock().getType() == Material.SIGN_POST) || (event.getBlock().getType() == Material.WALL_SIGN)) {
            Sign sign = (Sign) event.getBlock().getState();
            // Matches the coloured header written by onSignChange; other signs break normally with
            // no message.
            if (sign.getLine(0).equalsIgnoreCase("§6[GoldRush]")) {
                if ((player.hasPermission("gr.*")) || (player.hasPermission("gr.sign.remove"))) {
                	File signsFile = new File("plugins/" + plugin.getDescription().getName() + "/signs.yml");
		    		YamlConfiguration signsCfg = YamlConfiguration.loadConfiguration(signsFile);
		    		// Setting null drops the whole section, for example signs.arena1 with its
		    		// World, X, Y and Z keys; if no such key exists the save still runs unchanged.
		    		signsCfg.set("signs." + sign.getLine(1).toLowerCase(), null);
		    		
		    		try {
						signsCfg.save(signsFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
		    		
		    		// Reloads only after saving, so the plugin's copy matches what was just
		    		// written to disk.
		    		plugin.loadYaml(signsFile, signsCfg);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aGoldRush sign successfully removed!"));
                } else {
                    // Cancelling keeps the sign in the world for players without removal
                    // permission.
                    event.setCancelled(true);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
                }
            }
        }
    }

    @EventHandler(priority=EventPriority.HIGHEST)
    public void onSignChange(SignChangeEvent event) {
        Player player = event.getPlayer();
        // Either tag is accepted in any letter case, and both are rewritten to the same coloured
        // header.
        if (event.getLine(0).equalsIgnoreCase("[GR]") || event.getLine(0).equalsIgnoreCase("[GoldRush]")) {
            if ((player.hasPermission("gr.*")) || (player.hasPermission("gr.sign.create"))) {
                event.setLine(0, "§6[GoldRush]");
                if (event.getLine(1).equalsIgnoreCase("[Leave]")) {
                	event.setLine(1, "§5[Leave]");
                	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aArena leave sign successfully created!"));
                } else if (event.getLine(1).equalsIgnoreCase("[Stats]")) {
                    event.setLine(1, "§2[Stats]");
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aArena stats sign successfully created!"));
				} else if (plugin.allArenas.contains(event.getLine(1).toLowerCase())) {
					File signsFile = new File("plugins/" + plugin.getDescription().getName() + "/signs.yml");
					YamlConfiguration signsCfg = YamlConfiguration.loadConfiguration(signsFile);
					String world = event.getBlock().getLocation().getWorld().getName();
					int x = event.getBlock().getLocation().getBlockX();
					int y = event.getBlock().getLocation().getBlockY();
					int z = event.getBlock().getLocation().getBlockZ();
					// Keys are per arena, so a second join sign for the same arena overwrites the
					// stored location of the first.
					signsCfg.set("signs." + event.getLine(1).toLowerCase() + ".World", world);
					signsCfg.set("signs." + event.getLine(1).toLowerCase() + ".X", x);
					signsCfg.set("signs." + event.getLine(1).toLowerCase() + ".Y", y);
					signsCfg.set("signs." + event.getLine(1).toLowerCase() + ".Z", z);
					
					try {
						signsCfg.save(signsFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					plugin.loadYaml(signsFile, signsCfg);
					Arena arena = ArenaManager.getManager().getArena(event.getLine(1).toLowerCase());
					// Rewrites the line to the arena's own name in lower case, which the click
					// handler later looks up in allArenas.
					event.setLine(1, arena.getName().toLowerCase());
					// Exactly one of these two checks sets the status line, depending on whether a
					// game is running.
					if (!arena.isInGame()) {
						event.setLine(2, ChatColor.translateAlternateColorCodes('&', Translation.__("WAITING")));
					}
					if (arena.isInGame()) {
						event.setLine(2, ChatColor.translateAlternateColorCodes('&', Translation.__("RUNNING")));
					}
					// Shows the current and maximum player counts, for example 3 of 8 becomes 3/8.
					event.setLine(3, arena.getPlayers().size() + "/" + arena.getMaxPlayers());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&aArena join sign successfully created!"));
				} else {
					// The header stays coloured, but this text matches no branch in
					// onSignInteract, so clicking it does nothing.
					event.setLine(1, "§cArena doesn't");
					event.setLine(2, "§cexist!");
				}
			} else {
				// The event is not cancelled here, so the sign keeps the text the player typed.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_NO_PERMISSION")));
			}
		}
    }

    @EventHandler(priority=EventPriority.HIGHEST)
    public void onSignInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // getClickedBlock is only read once the action is known to be a block click.
        if ((event.getAction() == Action.RIGHT_CLICK_BLOCK) && ((event.getClickedBlock().getType() == Material.SIGN) || (event.getClickedBlock().getType() == Material.SIGN_POST) || (event.getClickedBlock().getType() == Material.WALL_SIGN))) {
            Sign sign = (Sign) event.getClickedBlock().getState();
            // Unlike the break handler, this uses a case-sensitive comparison against the exact
            // coloured header.
            if (!sign.getLine(0).equals("§6[GoldRush]")) {
                return;
            }

            // These colour-coded labels must match those written in onSignChange exactly.
            if (sign.getLine(1).equals("§5[Leave]")) {
				if (!plugin.playerCooldowned.contains(player.getName())) {
					plugin.playerCooldowned.add(player.getName());
					Bukkit.dispatchCommand(player, "goldrush leave");
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "§cWait before clicking again!"));
				}
			} else if (sign.getLine(1).equals("§2[Stats]")) {
                if (!plugin.playerCooldowned.contains(player.getName())) {
                	plugin.playerCooldowned.add(player.getName());
                    Bukkit.dispatchCommand(player, "goldrush stats show");
                } else {
                	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "§cWait before clicking again!"));
				}
			} else if (plugin.allArenas.contains(sign.getLine(1).toLowerCase())) {
				if (!plugin.playerCooldowned.contains(player.getName())) {
					plugin.playerCooldowned.add(player.getName());
					// The lower-cased arena name from line two is passed as the argument of the
					// join command.
					Bukkit.dispatchCommand(player, "goldrush join " + sign.getLine(1).toLowerCase());
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "§cWait before clicking again!"));
				}
			}
		}
	}
}
