/*
 * Turns clicks on blocks with specially named setup items into saved arena and lobby coordinates.
 * Each section recognises one item by its material plus its exact display name. Most sections then
 * require the player to be in plugin.arenaEditors, whose value for the player's name is the arena
 * key written under "arenas.", and to be an op. A write reloads the YAML file from disk, sets the
 * keys, saves, passes file and config to plugin.loadYaml, messages the player and cancels the
 * event. The two Diamond-Teleporter tools use the plugin flags makingBlueTP and makingRedTP to
 * force a left click before a right click; since the display names all differ, one held item
 * matches one section at most.
 */
package net.cyravel.goldrush.listeners;

import java.io.File;
import java.io.IOException;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.Translation;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Holds no per-player state of its own: its only field is the plugin reference, and all editing
 * state (arenaEditors and the two teleporter flags) lives on the plugin object.
 */
public class ConfigSetListener implements Listener {

	/**
	 * Looked up by name once, when the listener is constructed, so the plugin must already be
	 * registered as GoldRush at that point; Bukkit returns null for an unknown name, and every
	 * section below reads its state through this reference.
	 */
	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin("GoldRush");

	/**
	 * HIGHEST runs after the lower priorities, so the cancel set here overrides theirs and is what
	 * MONITOR handlers see. ignoreCancelled stays false, so this handler still runs when an
	 * earlier listener has already cancelled the click.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// The action picks the branch in every section: LEFT_CLICK_BLOCK sets the first or only
		// position, and RIGHT_CLICK_BLOCK sets the second one or only cancels. Most sections test
		// only these two block actions, so clicks on air pass through them untouched.
		Action action = e.getAction();
		// The display name must match exactly, with no colour codes. The hasItemMeta and
		// hasDisplayName checks come first so the name is only read from items that carry one.
		if (p.getItemInHand().getType() == Material.WOOL
				&& p.getItemInHand().hasItemMeta()
				&& p.getItemInHand().getItemMeta().hasDisplayName()
				&& p.getItemInHand()
						.getItemMeta()
						.getDisplayName()
						.equals("Set Blue's Diamond-Teleporter locations")) {
			// Left click is step one of the Blue teleporter pair. It is refused while makingBlueTP
			// is already true, that is, while a position1 is waiting for its right click.
			if (action == Action.LEFT_CLICK_BLOCK) {
				// arenaEditors is keyed by player name, and its value, read again for each key
				// below, names the arena section to write. A player outside editing mode gets a
				// warning and a cancelled click, whether op or not.
				if (plugin.arenaEditors.containsKey(p.getName())) {
					// Editors who are not ops fall through silently: nothing is written, no
					// message is sent and the event is not cancelled, so the click keeps its
					// normal effect.
					if (p.isOp()) {
						if (!plugin.makingBlueTP) {
							// The path is relative to the server's working directory and is built
							// from the plugin's descriptor name. Because the file is loaded fresh
							// on every write, keys already saved by other sections or other
							// editors are kept; a missing file loads as an empty configuration.
							final File file = new File("plugins/"
									+ plugin.getDescription().getName()
									+ "/arenas.yml");
							final YamlConfiguration config = YamlConfiguration
									.loadConfiguration(file);
							// getClickedBlock is non-null here because the action is
							// LEFT_CLICK_BLOCK. Y is raised by one, so the stored point is the
							// space above the clicked block: clicking a floor block at y 64 stores
							// 65. X and Z stay integer block coordinates.
							Location l = e.getClickedBlock().getLocation();
							String w = l.getWorld().getName();
							int x = l.getBlockX();
							int y = l.getBlockY() + 1;
							int z = l.getBlockZ();
							// Dotted paths create nested sections, giving
							// arenas.<arena>.Diamond-Teleporters.Blue.Position1 with World, X, Y
							// and Z beneath it. An arena name that contains a dot would itself be
							// split into further levels.
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Blue.Position1.World",
									w);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Blue.Position1.X",
									x);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Blue.Position1.Y",
									y);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Blue.Position1.Z",
									z);
							// If save throws, its error is printed and nothing after it runs. No
							// reload, no message, no cancel, and the flag keeps its old value, so
							// the same step can simply be repeated.
							try {
								// Saving comes before loadYaml, so the plugin is handed a
								// configuration that matches what is on disk.
								config.save(file);
								plugin.loadYaml(file, config);
								// translateAlternateColorCodes turns & codes such as &9 into
								// colour codes, both in this text and in the prefix text from
								// Translation.__. ChatColor.GRAY is already a colour code and
								// passes through unchanged.
								p.sendMessage(ChatColor.translateAlternateColorCodes(
										'&',
										Translation.__("PREFIX")
												+ "&9Blue's Diamond Teleporter position1 is set to "
												+ ChatColor.GRAY + "X: " + x
												+ " Y: " + y + " Z: " + z));
								// Cancelling only after a successful save keeps the left click
								// from acting on the block once its position has been recorded.
								e.setCancelled(true);
								// Set only after a successful save. makingBlueTP lives on the
								// plugin and is shared by every player and arena that this handler
								// sees. One editor's left click therefore arms the right click of
								// any editor, and that right click writes position2 under its own
								// editor's arena.
								plugin.makingBlueTP = true;
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						} else {
							// The click is cancelled and warned, but nothing is written and the
							// flag is left as it is.
							e.setCancelled(true);
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&',
									Translation.__("PREFIX")
											+ "&cBlue's Diamond-Teleporter position1 is already have been set!"));
						}
					}
				} else {
					// Reached when a player who is not in editing mode left-clicks a block with
					// the Blue teleporter tool, op or not.
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}

			}
			// Right click is step two. It stores position2 only while makingBlueTP is true, then
			// clears the flag so the pair starts over at position1.
			if (action == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (p.isOp()) {
						if (plugin.makingBlueTP) {
							final File file = new File("plugins/"
									+ plugin.getDescription().getName()
									+ "/arenas.yml");
							final YamlConfiguration config = YamlConfiguration
									.loadConfiguration(file);
							// Same derivation as for position1: the space above the clicked block,
							// with integer X and Z.
							Location l = e.getClickedBlock().getLocation();
							String w = l.getWorld().getName();
							int x = l.getBlockX();
							int y = l.getBlockY() + 1;
							int z = l.getBlockZ();
							// Writes the Position2 siblings of the Position1 keys, under the arena
							// that the right-clicking editor is editing.
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Blue.Position2.World",
									w);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Blue.Position2.X",
									x);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Blue.Position2.Y",
									y);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Blue.Position2.Z",
									z);
							try {
								// A failed save here behaves as for position1: the trace is
								// printed, and the flag stays true so the right click can simply
								// be repeated.
								config.save(file);
								plugin.loadYaml(file, config);
								p.sendMessage(ChatColor.translateAlternateColorCodes(
										'&',
										Translation.__("PREFIX")
												+ "&9Blue's Diamond Teleporter position2 is set to "
												+ ChatColor.GRAY + "X: " + x
												+ " Y: " + y + " Z: " + z));
								e.setCancelled(true);
								// Clearing the flag re-enables the left click for a new position1.
								plugin.makingBlueTP = false;
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						} else {
							// Reached when no position1 is pending, including right after a pair
							// has been completed.
							e.setCancelled(true);
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&',
									Translation.__("PREFIX")
											+ "&cYou have to set Blue's Diamond-Teleporter position1 first!"));
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}

			}

		}

		// RED TELEPORTER
		if (p.getItemInHand().getType() == Material.WOOL
				&& p.getItemInHand().hasItemMeta()
				&& p.getItemInHand().getItemMeta().hasDisplayName()
				&& p.getItemInHand()
						.getItemMeta()
						.getDisplayName()
						.equals("Set Red's Diamond-Teleporter locations")) {
			// The Red tool runs the same two-step sequence on makingRedTP. That flag is
			// independent of makingBlueTP, so both colours can be mid-sequence at once.
			if (action == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (p.isOp()) {
						if (!plugin.makingRedTP) {
							final File file = new File("plugins/"
									+ plugin.getDescription().getName()
									+ "/arenas.yml");
							final YamlConfiguration config = YamlConfiguration
									.loadConfiguration(file);
							// Example: clicking the block at (-3, 70, 12) stores World, X -3, Y 71
							// and Z 12 under Red.Position1.
							Location l = e.getClickedBlock().getLocation();
							String w = l.getWorld().getName();
							int x = l.getBlockX();
							int y = l.getBlockY() + 1;
							int z = l.getBlockZ();
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Red.Position1.World",
									w);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Red.Position1.X", x);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Red.Position1.Y", y);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Red.Position1.Z", z);
							try {
								config.save(file);
								plugin.loadYaml(file, config);
								p.sendMessage(ChatColor.translateAlternateColorCodes(
										'&',
										Translation.__("PREFIX")
												+ "&cRed's Diamond Teleporter position1 is set to "
												+ ChatColor.GRAY + "X: " + x
												+ " Y: " + y + " Z: " + z));
								e.setCancelled(true);
								// Arms the right-click branch below, which stores position2.
								plugin.makingRedTP = true;
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						} else {
							// A second left click before any right click is cancelled and warned,
							// and it leaves the stored position1 as it is.
							e.setCancelled(true);
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&',
									Translation.__("PREFIX")
											+ "&cRed's Diamond-Teleporter position1 is already have been set!"));
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			// Here editing mode is checked before the action. The else branch below therefore runs
			// for any action with the Red tool but the left-click on a block, which is warned above.
			if (plugin.arenaEditors.containsKey(p.getName())) {
				// For an editor, only a right click on a block does anything in this branch. A
				// right click on air is ignored and not cancelled.
				if (action == Action.RIGHT_CLICK_BLOCK) {
					// Non-op editors get no response here, and their click is not cancelled.
					if (p.isOp()) {
						if (plugin.makingRedTP) {
							final File file = new File("plugins/"
									+ plugin.getDescription().getName()
									+ "/arenas.yml");
							final YamlConfiguration config = YamlConfiguration
									.loadConfiguration(file);
							// getClickedBlock is non-null because the action was checked as
							// RIGHT_CLICK_BLOCK just above.
							Location l = e.getClickedBlock().getLocation();
							String w = l.getWorld().getName();
							int x = l.getBlockX();
							int y = l.getBlockY() + 1;
							int z = l.getBlockZ();
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Red.Position2.World",
									w);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Red.Position2.X", x);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Red.Position2.Y", y);
							config.set("arenas."
									+ plugin.arenaEditors.get(p.getName())
									+ ".Diamond-Teleporters.Red.Position2.Z", z);
							try {
								config.save(file);
								plugin.loadYaml(file, config);
								p.sendMessage(ChatColor.translateAlternateColorCodes(
										'&',
										Translation.__("PREFIX")
												+ "&cRed's Diamond Teleporter position2 is set to "
												+ ChatColor.GRAY + "X: " + x
												+ " Y: " + y + " Z: " + z));
								e.setCancelled(true);
								// Reset only after a successful save, which returns the Red tool
								// to position1.
								plugin.makingRedTP = false;
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						} else {
							// With no pending position1, the right click is cancelled and warned,
							// and nothing is written.
							e.setCancelled(true);
							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&',
									Translation.__("PREFIX")
											+ "&cYou have to set Red's Diamond-Teleporter position1 first!"));
						}
					}
				}
			} else if (action != Action.LEFT_CLICK_BLOCK) {
				// Cancels and warns for every other action by a player outside editing mode while
				// holding the Red tool.
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						Translation.__("PREFIX")
								+ "&cYou are not in the Mapbuilder's editing-mode!"));
			}

		}

		// LOBBY
		if (e.getPlayer().getItemInHand().getType() == Material.NETHER_STAR
				&& e.getPlayer().getItemInHand().hasItemMeta()
				&& e.getPlayer().getItemInHand().getItemMeta().hasDisplayName()
				&& e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName()
						.equals("Set Lobby spawn location")) {
			// The lobby tool needs only op status, not editing mode, since lobby.yml is not tied
			// to any arena. A non-op's click gets no write, no message and no cancel.
			if ((e.getAction() == Action.LEFT_CLICK_BLOCK)
					&& (e.getPlayer().isOp())) {
				// Unlike the arena sections, this writes lobby.yml, with its keys at the top level
				// under Lobby.Spawn.
				File file = new File("plugins/"
						+ plugin.getDescription().getName() + "/lobby.yml");
				YamlConfiguration config = YamlConfiguration
						.loadConfiguration(file);
				Location l = e.getClickedBlock().getLocation();
				// X and Z are centred on the block by adding 0.5, and Y is the block above.
				// Clicking (10, 64, -3) stores 10.5, 65 and -2.5, since block -3 spans -3 to -2.
				// These locals feed only the message; the set calls below compute the same values
				// again.
				double x = l.getBlockX() + 0.5D;
				int y = l.getBlockY() + 1;
				double z = l.getBlockZ() + 0.5D;
				// Unlike the arena sections except the teleporters, the world name is stored, and
				// the message below also shows it.
				config.set("Lobby.Spawn.World", l.getWorld().getName());
				config.set("Lobby.Spawn.X", l.getBlockX()
						+ 0.5D);
				// Y is stored as an int here, while X and Z are stored as doubles.
				config.set("Lobby.Spawn.Y", l.getBlockY() + 1);
				config.set("Lobby.Spawn.Z", l.getBlockZ()
						+ 0.5D);
				try {
					config.save(file);
					plugin.loadYaml(file, config);
					e.getPlayer().sendMessage(
							ChatColor.translateAlternateColorCodes(
									'&',
									Translation.__("PREFIX")
											+ "&eLobby location is set to "
											+ ChatColor.GRAY + "X: " + x + " Y: "
											+ y + " Z: " + z + " in the map "
											+ l.getWorld().getName()));

					e.setCancelled(true);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			// An op's right click is only cancelled, so the Nether Star is not used on the block
			// and nothing is written.
			if ((e.getAction() == Action.RIGHT_CLICK_BLOCK)
					&& (e.getPlayer().isOp()))
				e.setCancelled(true);
		}

		// JOINLOC
		if (p.getItemInHand().getType() == Material.BEACON
				&& p.getItemInHand().hasItemMeta()
				&& p.getItemInHand().getItemMeta().hasDisplayName()
				&& p.getItemInHand().getItemMeta().getDisplayName()
						.equals("Set Arena's join location")) {
			// The join tool checks editing mode before the action, so a non-editor is cancelled
			// and warned for any action, including clicks on air.
			if (plugin.arenaEditors.containsKey(p.getName())) {
				// Only an op's left click on a block writes. Because the op check shares this
				// condition, a non-op editor's left click passes through uncancelled.
				if ((action == Action.LEFT_CLICK_BLOCK) && (p.isOp())) {

					File file = new File("plugins/"
							+ plugin.getDescription().getName() + "/arenas.yml");
					YamlConfiguration config = YamlConfiguration
							.loadConfiguration(file);
					Location l = e.getClickedBlock().getLocation();
					// arena holds the editor's arena name, and the keys below read the same value
					// from arenaEditors again.
					String arena = plugin.arenaEditors.get(p.getName());

					// All three are doubles, with X and Z centred and Y one above the block.
					// Clicking (4, 63, 9) stores 4.5, 64.0 and 9.5, and the message shows 64.0
					// because Y is a double.
					double x = l.getBlockX() + 0.5D;
					double y = l.getBlockY() + 1;
					double z = l.getBlockZ() + 0.5D;
					// joinWorld is set to the arena name in lower case, the same string as the key
					// segment apart from case.
					config.set("arenas." + plugin.arenaEditors.get(p.getName())
							+ ".joinWorld", arena.toLowerCase());
					config.set("arenas." + plugin.arenaEditors.get(p.getName())
							+ ".joinX", x);
					config.set("arenas." + plugin.arenaEditors.get(p.getName())
							+ ".joinY", y);
					config.set("arenas." + plugin.arenaEditors.get(p.getName())
							+ ".joinZ", z);
					try {
						config.save(file);
						plugin.loadYaml(file, config);
						p.sendMessage(ChatColor.translateAlternateColorCodes(
								'&',
								Translation.__("PREFIX")
										+ "&bThis arena's join location is set to "
										+ ChatColor.GRAY + "X: " + x + " Y: " + y
										+ " Z: " + z));
						e.setCancelled(true);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				// An op's right click in editing mode is only cancelled: nothing is written and
				// the beacon does not act on the block.
				if ((e.getAction() == Action.RIGHT_CLICK_BLOCK)
						&& (e.getPlayer().isOp()))
					e.setCancelled(true);
			} else {
				e.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						Translation.__("PREFIX")
								+ "&cYou are not in the Mapbuilder's editing-mode!"));
			}

		}

		// P-SPAWNER
		if ((e.getPlayer().getItemInHand().getType() == Material.MOB_SPAWNER)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Pigman-Spawner location"))) {

			// The Pigman-Spawner keeps a single position, which only a left click sets.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						// Stored as raw block coordinates, with no +1 on Y and no centring:
						// clicking (7, 40, 7) stores 7, 40 and 7.
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Pigman-Spawner.X", l
								.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Pigman-Spawner.Y", l
								.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Pigman-Spawner.Z", l
								.getBlockZ());
						// As in every section, a failed save is printed and the click goes
						// uncancelled, with no message to the player.
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor
													.translateAlternateColorCodes(
															'&',
															Translation.__("PREFIX")
																	+ "&dPigman-Spawner location is set to "
																	+ ChatColor.GRAY
																	+ "X: "
																	+ l.getBlockX()
																	+ " Y: "
																	+ l.getBlockY()
																	+ " Z: "
																	+ l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			// Right click writes nothing. It cancels for op editors, so the spawner item is not
			// placed, and it warns players outside editing mode.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp())
						e.setCancelled(true);
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
		}
		// XP-SPAWNER

		if ((e.getPlayer().getItemInHand().getType() == Material.EXP_BOTTLE)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set XP-Spawner locations"))) {

			// Left click sets XP-Spawner1 and right click sets XP-Spawner2. Unlike the
			// teleporters, no flag orders them, so either can be set or overwritten at any time.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						// Raw block coordinates, as for the Pigman spawner.
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".XP-Spawners.XP-Spawner1.X",
								l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".XP-Spawners.XP-Spawner1.Y",
								l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".XP-Spawners.XP-Spawner1.Z",
								l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							// The message reads X, Y and Z from the clicked block itself, which
							// gives the same integers as the stored block coordinates.
							e.getPlayer()
									.sendMessage(
											ChatColor
													.translateAlternateColorCodes(
															'&',
															Translation.__("PREFIX")
																	+ "&aXP-Spawner1 location is set to "
																	+ ChatColor.GRAY
																	+ "X: "
																	+ e.getClickedBlock()
																			.getX()
																	+ " Y: "
																	+ e.getClickedBlock()
																			.getY()
																	+ " Z: "
																	+ e.getClickedBlock()
																			.getZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			// Same write as the left click but under XP-Spawner2. getClickedBlock is non-null
			// because the action is RIGHT_CLICK_BLOCK, and a non-op editor's right click is
			// neither written nor cancelled.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".XP-Spawners.XP-Spawner2.X",
								l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".XP-Spawners.XP-Spawner2.Y",
								l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".XP-Spawners.XP-Spawner2.Z",
								l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor
													.translateAlternateColorCodes(
															'&',
															Translation.__("PREFIX")
																	+ "&aXP-Spawner2 location is set to "
																	+ ChatColor.GRAY
																	+ "X: "
																	+ e.getClickedBlock()
																			.getX()
																	+ " Y: "
																	+ e.getClickedBlock()
																			.getY()
																	+ " Z: "
																	+ e.getClickedBlock()
																			.getZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
		}

		// BLUE SPAWNPOINT
		if ((e.getPlayer().getItemInHand().getType() == Material.WOOL)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Blue's Spawnpoint location"))) {

			// Spawnpoints hold one location per team, written by left click; the right click below
			// only cancels or warns.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						// Centred like the lobby: blockX + 0.5 and blockZ + 0.5, with Y one above
						// as a double. Clicking (-8, 80, 15) stores -7.5, 81.0 and 15.5.
						double x = e.getClickedBlock().getLocation().getBlockX() + 0.5D;
						double y = e.getClickedBlock().getLocation().getBlockY() + 1;
						double z = e.getClickedBlock().getLocation().getBlockZ() + 0.5D;
						// Only X, Y and Z are written under arenas.<arena>.Spawnpoints.Blue, with
						// no World key.
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Spawnpoints.Blue.X", x);
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Spawnpoints.Blue.Y", y);
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Spawnpoints.Blue.Z", z);
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor
													.translateAlternateColorCodes(
															'&',
															Translation.__("PREFIX")
																	+ "&9Blue's spawnpoint location is set to "
																	+ ChatColor.GRAY
																	+ "X: "
																	+ x
																	+ " Y: "
																	+ y
																	+ " Z: "
																	+ z));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp())
						e.setCancelled(true);
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
		}

		// RED SPAWNPOINT
		if ((e.getPlayer().getItemInHand().getType() == Material.WOOL)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Red's Spawnpoint location"))) {

			// Mirrors the Blue spawnpoint under Spawnpoints.Red; the messages differ only in the
			// &c colour code.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						double x = e.getClickedBlock().getLocation().getBlockX() + 0.5D;
						double y = e.getClickedBlock().getLocation().getBlockY() + 1;
						double z = e.getClickedBlock().getLocation().getBlockZ() + 0.5D;
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Spawnpoints.Red.X", x);
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Spawnpoints.Red.Y", y);
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Spawnpoints.Red.Z", z);
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor
													.translateAlternateColorCodes(
															'&',
															Translation.__("PREFIX")
																	+ "&cRed's spawnpoint location is set to "
																	+ ChatColor.GRAY
																	+ "X: "
																	+ x
																	+ " Y: "
																	+ y
																	+ " Z: "
																	+ z));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp())
						e.setCancelled(true);
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
		}

		// Blue's Withered Zone
		if ((e.getPlayer().getItemInHand().getType() == Material.WOOL)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Blue's Withered location"))) {
			// Left click stores corner 1 as X1, Y1 and Z1, and right click stores corner 2 as X2,
			// Y2 and Z2, all as raw block coordinates. Either corner can be set first and neither
			// is sorted, so X1 may be larger than X2.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						// The keys sit directly under WitheredZone.Blue with a numeric suffix, not
						// in Position1 subsections as the teleporters use.
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Blue.X1", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Blue.Y1", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Blue.Z1", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&9Blue's WitheredZone position1 is set to "
																	+ ChatColor.GRAY + "X: "
																			+ l.getBlockX() + " Y: "
																			+ l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}		
			}
			// The corner-2 write; apart from the key suffix 2 and the message, it matches the
			// left-click branch.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Blue.X2", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Blue.Y2", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Blue.Z2", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&9Blue's WitheredZone position2 is set to "
																	+ ChatColor.GRAY + "X: "
																			+ l.getBlockX() + " Y: "
																			+ l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}		
			}
		}

		// Red's Withered zone
		if ((e.getPlayer().getItemInHand().getType() == Material.WOOL)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Red's Withered location"))) {
			// Same two-corner scheme as the Blue zone, under WitheredZone.Red.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Red.X1", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Red.Y1", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Red.Z1", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&cRed's WitheredZone position1 is set to "
																	+ ChatColor.GRAY + "X: "
																			+ l.getBlockX() + " Y: "
																			+ l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}		
			}
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Red.X2", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Red.Y2", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".WitheredZone.Red.Z2", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&cRed's WitheredZone position2 is set to "
																	+ ChatColor.GRAY + "X: "
																			+ l.getBlockX() + " Y: "
																			+ l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}		
			}
		}
		
		// BLUE SHOP
		if ((e.getPlayer().getItemInHand().getType() == Material.WOOL)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Blue's Shop location"))) {
			// Shops store one block position per team, set by left click. A right click only
			// cancels for op editors or warns players outside editing mode.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						// Raw block coordinates: the clicked block itself, not the space above it.
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Shops.Blue.X", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Shops.Blue.Y", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Shops.Blue.Z", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&9Blue's Shop is set to "
																	+ ChatColor.GRAY + "X: "
																			+ l.getBlockX() + " Y: "
																			+ l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						e.setCancelled(true);
					} 				}
				 else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
		}
		
		// RED SHOP
		if ((e.getPlayer().getItemInHand().getType() == Material.WOOL)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Red's Shop location"))) {
			// Mirrors the Blue shop under Shops.Red.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Shops.Red.X", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Shops.Red.Y", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".Shops.Red.Z", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&cRed's Shop is set to "
																	+ ChatColor.GRAY + "X: "
																			+ l.getBlockX() + " Y: "
																			+ l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						e.setCancelled(true);
					} 				}
				 else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
		}
		
		// PROTECTED ZONE
		if ((e.getPlayer().getItemInHand().getType() == Material.BLAZE_ROD)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set ProtectedZone positions"))) {
			// The ProtectedZone sits directly under the arena, not under a team, so it has one
			// pair of corners: X1/Y1/Z1 by left click and X2/Y2/Z2 by right click, again unordered
			// and unsorted.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".ProtectedZone.X1", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".ProtectedZone.Y1", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".ProtectedZone.Z1", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&5ProtectedZone position1 is set to "
																	+ ChatColor.GRAY + "X: "
																			+ l.getBlockX() + " Y: "
																			+ l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			// Right click writes corner 2; a non-editor's right click is warned and cancelled, as
			// for the left click.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".ProtectedZone.X2", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".ProtectedZone.Y2", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".ProtectedZone.Z2", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&',
													Translation.__("PREFIX")
																	+ "&5ProtectedZone position2 is set to "
																	+ ChatColor.GRAY + "X: "
																	+ l.getBlockX() + " Y: "
																	+ l.getBlockY()
																	+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}	
			}
		}
		
		// BLUE GOLD COLLECTOR
		if ((e.getPlayer().getItemInHand().getType() == Material.WOOL)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Blue's Gold Collector location"))) {
			// Gold collectors store one raw block position per team under GoldCollectors, set by
			// left click only.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".GoldCollectors.Blue.X", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".GoldCollectors.Blue.Y", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".GoldCollectors.Blue.Z", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&9Blue's Gold Collector location is set to "
																	+ ChatColor.GRAY + "X: " + l.getBlockX()
																			+ " Y: " + l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			// Unlike the other tools, this right click checks only op status, not editing mode: an
			// op's right click is always cancelled, and no one is warned.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (e.getPlayer().isOp())
					e.setCancelled(true);
			}
		}
		
		// RED GOLD COLLECTOR
		if ((e.getPlayer().getItemInHand().getType() == Material.WOOL)
				&& (e.getPlayer().getItemInHand().hasItemMeta())
				&& (e.getPlayer().getItemInHand().getItemMeta().hasDisplayName())
				&& (e.getPlayer().getItemInHand().getItemMeta()
						.getDisplayName().equals("Set Red's Gold Collector location"))) {
			// Mirrors the Blue gold collector under GoldCollectors.Red.
			if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (plugin.arenaEditors.containsKey(p.getName())) {
					if (e.getPlayer().isOp()) {
						File file = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/arenas.yml");
						YamlConfiguration config = YamlConfiguration
								.loadConfiguration(file);
						Location l = e.getClickedBlock().getLocation();
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".GoldCollectors.Red.X", l.getBlockX());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".GoldCollectors.Red.Y", l.getBlockY());
						config.set("arenas."
								+ plugin.arenaEditors.get(p.getName())
								+ ".GoldCollectors.Red.Z", l.getBlockZ());
						try {
							config.save(file);
							plugin.loadYaml(file, config);
							e.getPlayer()
									.sendMessage(
											ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")
																	+ "&cRed's Gold Collector location is set to "
																	+ ChatColor.GRAY + "X: " + l.getBlockX()
																			+ " Y: " + l.getBlockY()
																			+ " Z: " + l.getBlockZ()));
							e.setCancelled(true);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					e.setCancelled(true);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Translation.__("PREFIX")
									+ "&cYou are not in the Mapbuilder's editing-mode!"));
				}
			}
			// Same op-only cancel as the Blue collector, with no editing-mode check and no
			// warning.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if (e.getPlayer().isOp())
					e.setCancelled(true);
			}
		}
	}
}
