/*
 * Bukkit event listener that runs the GoldRush team minigame for its players. It restores or
 * routes players on join and quit, and protects arena players from damage, hunger, other commands
 * and block edits in protected zones. Right-clicks on each team's gold collector become scores,
 * collector breakdowns, repairs and the end-of-game sequence. Most handlers first check that the
 * player's lowercased world name is in plugin.allArenas, fetch the Arena from ArenaManager and
 * confirm the player is listed in it. Spawn, join and collector points are reread from arenas.yml
 * on each event, and saved inventories come from saveinventory.yml.
 */
package net.cyravel.goldrush.listeners;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.cyravel.goldrush.GoldRush;
import net.cyravel.goldrush.ParticleEffects1_7;
import net.cyravel.goldrush.ParticleEffects1_8;
import net.cyravel.goldrush.ParticleEffects1_8_3;
import net.cyravel.goldrush.StatsType;
import net.cyravel.goldrush.Translation;
import net.cyravel.goldrush.arenas.Arena;
import net.cyravel.goldrush.arenas.ArenaManager;
import net.cyravel.goldrush.teams.TeamClass;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Every handler below runs at HIGHEST priority, so its cancellations and changes are applied after
 * those of lower-priority listeners on the same event.
 */
public class PlayerListener implements Listener {

	/**
	 * The plugin is resolved by name when this listener object is built, so the plugin named
	 * GoldRush must already be loaded by then. The cast requires that plugin's main class to be
	 * GoldRush.
	 */
	GoldRush plugin = (GoldRush) Bukkit.getPluginManager().getPlugin(
			"GoldRush");

	public static Integer timeoutTimerTaskId = null;
	List<String> APL = new ArrayList<String>();

	/**
	 * Scratch lists for the win fireworks. Each is cleared before it is filled and again once the
	 * firework tasks are scheduled, so it holds nothing between clicks. As instance fields they
	 * are shared by every call to onPlayerInteract on this listener.
	 */
	List<Location> blueFireworkLocations = new ArrayList<Location>();
	List<Location> redFireworkLocations = new ArrayList<Location>();

	/**
	 * The server-list message is rewritten only when both bungeecord.enabled and plugin.useMoTD
	 * are on. The main arena name from bungeecord.main-arena is lowercased before the lookup, so
	 * that key must be set. If no arena matches, the ping keeps its default message.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onMOTDPing(ServerListPingEvent e) {
		if (plugin.getConfig().getBoolean("bungeecord.enabled")) {
			if (plugin.useMoTD == true) {
				String MoTD = plugin.getConfig().getString("bungeecord.MoTD");
				Arena arena = ArenaManager.getManager().getArena(
						plugin.getConfig()
								.getString("bungeecord.main-arena")
								.toLowerCase());
				if (arena != null) {
					try {
						// %GAMESTATE% in bungeecord.MoTD becomes the RUNNING text when the arena
						// reports isInGame, and the WAITING text otherwise; then & color codes are
						// translated. For example "&aGame: %GAMESTATE%" becomes a green line
						// showing one of those two texts. A missing MoTD string fails inside the
						// try and is only printed.
						e.setMotd(ChatColor.translateAlternateColorCodes(
								'&',
								MoTD.replaceAll("%GAMESTATE%",
										String.valueOf(arena.isInGame() ? Translation.__("RUNNING")
												: Translation.__("WAITING")))));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Join handling splits on bungeecord.enabled. With it off, operators get an update check, and
	 * a player who logs in inside an arena world is sent to the lobby point and has game mode,
	 * health, food, fire and any saved inventory restored. With it on, every joining player is
	 * added to the configured main arena two ticks later.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent e) {
		final Player player = e.getPlayer();
		if (!(plugin.getConfig().getBoolean("bungeecord.enabled"))) {
			if (player.isOp()) {
				// The plugin's own version becomes a number by deleting its dots, so "2.1" becomes
				// 21. This parse sits outside the try, so a version string containing letters
				// would throw out of the handler instead of reaching the catch blocks below.
				int currentVersion = Integer.parseInt(plugin.getDescription()
						.getVersion().replace(".", ""));
				int resourceID = 3645;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(
							"http://www.spigotmc.org/api/general.php")
							.openConnection();
					// The request is a form-encoded POST carrying the key and the resource ID.
					// setDoOutput has to be set before getOutputStream is used. Reading the input
					// stream afterwards sends the request and waits for the reply on the thread
					// that runs this handler.
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.getOutputStream()
							.write(("key=YOUR_SPIGOT_API_KEY&resource="
									+ resourceID)
									.getBytes("UTF-8"));
					final String onlineVersion = new BufferedReader(
							new InputStreamReader(con.getInputStream()))
							.readLine();
					// The first line of the reply is turned into a number the same way. A higher
					// number than the local one triggers the notice: local 1.8.3 (183) against
					// online 1.9.0 (190) does. No reply line means no notice, and a line that is no
					// version fails the check like an unreachable host.
					if (onlineVersion != null && Integer.parseInt(onlineVersion.replace(".", "")) > currentVersion) {
						// The notice is delayed 30 ticks, which is 1.5 seconds at 20 ticks per
						// second, so it arrives after the join has finished. The task reads the
						// final player and onlineVersion captured here.
						plugin.getServer().getScheduler()
								.scheduleSyncDelayedTask(plugin, new Runnable() {

									public void run() {
										player.playSound(player.getLocation(),
												Sound.ANVIL_LAND, 5, 1);
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												Translation.__("PREFIX") +"&eGoldRush Minigame is outdated! Newest version is: "
														+ onlineVersion + "!"));
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												Translation.__("PREFIX") + "&ehttp://www.spigotmc.org/resources/goldrush-minigame-multi-arenas.3645/"));
									}
								}, 30);
					}
				} catch (MalformedURLException e8) {
					// Both catch blocks send the same unreachable message. A bad URL, a network
					// error and a reply that is not a dotted number therefore look alike to the
					// operator.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cChecking updates for GoldRush Minigame failed! SpigotMC is unreachable!"));
				} catch (IOException | NumberFormatException e4) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cChecking updates for GoldRush Minigame failed! SpigotMC is unreachable!"));
				}
			}
			// lobby.yml is read fresh on every join from the plugins folder entry named after the
			// plugin description. A missing file yields an empty configuration, which then fails
			// the four-key check below.
			File lobbyFile = new File("plugins/"
					+ plugin.getDescription().getName() + "/lobby.yml");
			YamlConfiguration lobbyConfig = YamlConfiguration
					.loadConfiguration(lobbyFile);

			// Only players who join while standing in an arena world are moved to the lobby and
			// restored. The world name is lowercased, as in the other handlers.
			if (plugin.allArenas
					.contains(player.getWorld().getName().toLowerCase())) {
				// All four keys, World, X, Y and Z, must exist before the teleport. Yaw and pitch
				// are not stored, so the player arrives with both at 0.
				if (lobbyConfig.contains("Lobby.Spawn.World")
						&& lobbyConfig
								.contains("Lobby.Spawn.X")
						&& lobbyConfig
								.contains("Lobby.Spawn.Y")
						&& lobbyConfig
								.contains("Lobby.Spawn.Z")) {
					// The world is found by the stored name among loaded worlds, so the lobby
					// world has to be loaded when the player joins.
					World world = Bukkit.getWorld(lobbyConfig
							.getString("Lobby.Spawn.World"));
					player.teleport(new Location(
							world,
							lobbyConfig.getDouble("Lobby.Spawn.X"),
							lobbyConfig.getDouble("Lobby.Spawn.Y"),
							lobbyConfig
									.getDouble("Lobby.Spawn.Z")));

				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("NO_LOBBY_SPAWNPOINT")));
				}
				// The saved-inventory file is loaded now, before the delayed task runs. Both the
				// file and the configuration are final so that the task and the reload task inside
				// it can use them.
				final File saveInvFile = new File("plugins/"
						+ plugin.getDescription().getName()
						+ "/saveinventory.yml");
				final YamlConfiguration saveInvConfig = YamlConfiguration
						.loadConfiguration(saveInvFile);
				// Potion effects are cleared at once, while the rest of the reset waits 5 ticks
				// until the join has completed.
				for (PotionEffect effect : player.getActivePotionEffects())
					player.removePotionEffect(effect.getType());
				plugin.getServer().getScheduler()
						.scheduleSyncDelayedTask(plugin, new Runnable() {
							public void run() {
								// Game mode, health, food and fire are reset first (20 is the
								// default full value for health and food), and only then is any
								// saved inventory applied.
								player.setGameMode(GameMode.SURVIVAL);
								player.setHealth(20);
								player.setFoodLevel(20);
								player.setFireTicks(0);

								// A section named ":" takes priority over the player's own
								// section. It is read but never removed here, so it is applied to
								// every later joiner as well. Armor and contents are stored as
								// lists and turned into ItemStack arrays. exp is read as a double
								// and narrowed to float, and xpLevel must be stored as an Integer
								// or the cast fails.
								if (saveInvConfig.contains(":")) {

									ItemStack[] armor = ((List<?>) saveInvConfig.get(
											":.armor")).toArray(
											new ItemStack[0]);
									player.getInventory().setArmorContents(
											armor);
									ItemStack[] contents = ((List<?>) saveInvConfig.get(
											":.contents")).toArray(
											new ItemStack[0]);
									player.getInventory().setContents(contents);

									float exp = (float) (double) saveInvConfig
											.get(":.exp");
									player.setExp(exp);

									int xpLevel = (int) saveInvConfig
											.get(":.xpLevel");
									player.setLevel(xpLevel);

								} else if (saveInvConfig.contains(player
										.getName())) {

									ItemStack[] armor = ((List<?>) saveInvConfig.get(
											player.getName() + ".armor"))
											.toArray(new ItemStack[0]);
									player.getInventory().setArmorContents(
											armor);

									ItemStack[] contents = ((List<?>) saveInvConfig.get(
											player.getName() + ".contents"))
											.toArray(new ItemStack[0]);
									player.getInventory().setContents(contents);

									float exp = (float) (double) saveInvConfig
											.get(player.getName() + ".exp");
									player.setExp(exp);

									int xpLevel = (int) saveInvConfig
											.get(player.getName() + ".xpLevel");
									player.setLevel(xpLevel);

									// Only the per-player section is used up. It is set to null
									// and the file saved, and two ticks later the file and
									// configuration are passed to plugin.loadYaml. A save failure
									// is printed, and the restore already applied to the player
									// stands.
									saveInvConfig.set(player.getName(), null);
									try {
										saveInvConfig.save(saveInvFile);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
									
									plugin.getServer()
											.getScheduler()
											.scheduleSyncDelayedTask(
													plugin,
													new Runnable() {
														public void run() {
															plugin.loadYaml(
																	saveInvFile,
																	saveInvConfig);
														}
													}, 2);
								}
							}
						}, 5);
			}
		} else {
			// Operators get the same update check as in the branch without bungeecord.enabled,
			// before they are placed in the main arena.
			if (player.isOp()) {
				int currentVersion = Integer.parseInt(plugin.getDescription()
						.getVersion().replace(".", ""));
				int resourceID = 3645;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(
							"http://www.spigotmc.org/api/general.php")
							.openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.getOutputStream()
							.write(("key=YOUR_SPIGOT_API_KEY&resource="
									+ resourceID)
									.getBytes("UTF-8"));
					final String onlineVersion = new BufferedReader(
							new InputStreamReader(con.getInputStream()))
							.readLine();
					if (onlineVersion != null && Integer.parseInt(onlineVersion.replace(".", "")) > currentVersion) {
						plugin.getServer().getScheduler()
								.scheduleSyncDelayedTask(plugin, new Runnable() {

									public void run() {
										player.playSound(player.getLocation(),
												Sound.ANVIL_LAND, 5, 1);
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												Translation.__("PREFIX") +"&eGoldRush Minigame is outdated! Newest version is: "
														+ onlineVersion + "!"));
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												Translation.__("PREFIX") + "&ehttp://www.spigotmc.org/resources/goldrush-minigame-multi-arenas.3645/"));
									}
								}, 30);
					}
				} catch (MalformedURLException e8) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cChecking updates for GoldRush Minigame failed! SpigotMC is unreachable!"));
				} catch (IOException | NumberFormatException e4) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&cChecking updates for GoldRush Minigame failed! SpigotMC is unreachable!"));
				}
			}
			
			
			// When bungeecord.enabled is on, nothing is restored on join. Two ticks later the
			// player is added to the arena named by bungeecord.main-arena in lowercase. If
			// ArenaManager has no such arena, the player is told the main arena is invalid
			// instead.
			plugin.getServer().getScheduler()
					.scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							Arena arena = ArenaManager.getManager().getArena(plugin.getConfig().getString("bungeecord.main-arena").toLowerCase());
							if(arena != null) {
								ArenaManager.getManager().addPlayer(player, plugin.getConfig().getString("bungeecord.main-arena").toLowerCase());
							} else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + Translation.__("ERROR_INVALID_MAIN-ARENA")));
							}
						}
					}, 2L);

		}
	}

	/**
	 * With bungeecord.enabled off, leaving is delegated: a listed arena player is made to run
	 * "goldrush leave", so a quit follows the same path as a manual leave. With it on, this
	 * handler does the cleanup itself by scanning every arena in arenas.yml.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		if (!(plugin.getConfig().getBoolean("bungeecord.enabled"))) {
			if (plugin.allArenas.contains(player.getWorld().getName()
					.toLowerCase())) {
				Arena arena = ArenaManager.getManager().getArena(
						player.getWorld().getName().toLowerCase());
				if (arena != null) {
					if (arena.getPlayers().contains(player.getName())) {
						// The command is dispatched with the player as sender, so it runs with
						// that player's own permissions.
						Bukkit.dispatchCommand(player, "goldrush leave");
					}
				}
			}

		} else {
			final File arenaFile = new File("plugins/"
					+ plugin.getDescription().getName() + "/arenas.yml");
			final YamlConfiguration arenaConfig = YamlConfiguration
					.loadConfiguration(arenaFile);
			// Each key under arenas is looked up in lowercase and used without a null check, so
			// every listed arena must also be loaded in ArenaManager. A player found in several
			// arenas is reset and removed from each of them.
			if (arenaConfig.getConfigurationSection("arenas") != null) {
				boolean hasArena = false;
				for (String arena : arenaConfig
						.getConfigurationSection("arenas").getKeys(false)) {

					Arena currentArena = ArenaManager.getManager().getArena(
							arena.toLowerCase());
					if (currentArena.getPlayers().contains(player.getName())) {
						hasArena = true;

						final File saveInvFile = new File("plugins/"
								+ plugin.getDescription().getName()
								+ "/saveinventory.yml");
						final YamlConfiguration saveInvConfig = YamlConfiguration
								.loadConfiguration(saveInvFile);
						for (PotionEffect effect : player.getActivePotionEffects()) {
							player.removePotionEffect(effect.getType());
						}

						// Flight, game mode, health, food and fire are reset right away rather
						// than after a delay. The inventory restore below follows the join rules:
						// the ":" section takes priority, and only the player's own section is
						// removed and saved.
						player.setAllowFlight(false);
						player.setFlying(false);
						player.setGameMode(GameMode.SURVIVAL);
						player.setHealth(20);
						player.setFoodLevel(20);
						player.setFireTicks(0);
						if (saveInvConfig.contains(":")) {
							ItemStack[] armor = ((List<?>) saveInvConfig.get(":.armor"))
									.toArray(new ItemStack[0]);
							player.getInventory().setArmorContents(armor);

							ItemStack[] contents = ((List<?>) saveInvConfig.get(
									":.contents")).toArray(new ItemStack[0]);
							player.getInventory().setContents(contents);

							float exp = (float) (double) saveInvConfig.get(":.exp");
							player.setExp(exp);

							int xpLevel = (int) saveInvConfig.get(":.xpLevel");
							player.setLevel(xpLevel);
						} else if (saveInvConfig.contains(player.getName())) {
							ItemStack[] armor = ((List<?>) saveInvConfig.get(
									player.getName() + ".armor")).toArray(
									new ItemStack[0]);
							player.getInventory().setArmorContents(armor);

							ItemStack[] contents = ((List<?>) saveInvConfig.get(
									player.getName() + ".contents")).toArray(
									new ItemStack[0]);
							player.getInventory().setContents(contents);

							float exp = (float) (double) saveInvConfig.get(player
									.getName() + ".exp");
							player.setExp(exp);

							int xpLevel = (int) saveInvConfig.get(player
									.getName() + ".xpLevel");
							player.setLevel(xpLevel);

							saveInvConfig.set(player.getName(), null);
							try {
								saveInvConfig.save(saveInvFile);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							plugin.getServer()
									.getScheduler()
									.scheduleSyncDelayedTask(plugin,
											new Runnable() {
												public void run() {
													plugin.loadYaml(
															saveInvFile,
															saveInvConfig);
												}
											}, 2);
						}
						// Removal from the arena and the YOU_LEFT message come after the restore,
						// once for every arena whose player list holds this name.
						ArenaManager.getManager().removePlayer(player,
								arena.toLowerCase());
						player.sendMessage(ChatColor.translateAlternateColorCodes(
								'&',
								Translation.__("PREFIX")
										+ Translation.__("YOU_LEFT")));

					}
				}

				// When no arena listed the player, the NOT_PLAYING message is sent and the name is
				// dropped from plugin.playerCooldowned. When an arena did list the player, this
				// handler leaves the cooldown entry as it is.
				if (hasArena == false) {
					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&',
							Translation.__("PREFIX")
									+ Translation.__("NOT_PLAYING")));
					plugin.playerCooldowned.remove(player.getName());
				}
			} else {
				// With no arenas section in the file, an empty one is written and saved, then
				// handed to plugin.loadYaml two ticks later. The quitting player's cooldown entry
				// is removed in this case too.
				arenaConfig.createSection("arenas");
				try {
					arenaConfig.save(arenaFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				plugin.getServer().getScheduler()
						.scheduleSyncDelayedTask(plugin, new Runnable() {
							public void run() {
								plugin.loadYaml(arenaFile, arenaConfig);
							}
						}, 2);
				plugin.playerCooldowned.remove(player.getName());
			}
		}
	}

	/**
	 * Only deaths of listed arena players are handled. The broadcast death message is removed,
	 * drops are filtered, the console runs the configured attacker and victim commands, and an
	 * automatic respawn is scheduled 15 ticks later.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDeath(final PlayerDeathEvent e) {
		final Player player = e.getEntity();
		if (plugin.allArenas.contains(player.getWorld().getName()
				.toLowerCase())) {
			Arena arena = ArenaManager.getManager().getArena(
					player.getWorld().getName().toLowerCase());
			if (arena != null) {
				if (arena.getPlayers().contains(player.getName())) {
					e.setDeathMessage(null);
					// With gold-dropping on, only gold nuggets, ingots and blocks stay in the
					// drops. Everything else is gathered into a second list and removed
					// afterwards, because removing from e.getDrops() while iterating it would
					// throw a ConcurrentModificationException. With it off, nothing drops.
					if (plugin.getConfig().getBoolean("gold-dropping")) {
						List<ItemStack> littermaterials = new ArrayList<ItemStack>();
						for (ItemStack dropped : e.getDrops()) {
							if (dropped.getType() != Material.GOLD_NUGGET
									&& dropped.getType() != Material.GOLD_INGOT
									&& dropped.getType() != Material.GOLD_BLOCK) {
								littermaterials.add(dropped);
							}
						}
						for (ItemStack stack : littermaterials) {
							e.getDrops().remove(stack);
						}
					} else {
						e.getDrops().clear();
					}
					if (player.getKiller() != null) {
						// attacker-commands run only when there was a killer. %PLAYER% is replaced
						// by the killer's name and every slash is stripped, not only a leading
						// one, before the console runs the command. For example "/give %PLAYER%
						// gold_ingot 1" becomes "give PlayerOne gold_ingot 1" for a killer named
						// PlayerOne.
						if (plugin.getConfig().contains(
								"attacker-commands")) {
							// The key's presence in the config gates the loop, but the commands
							// themselves come from plugin.attackerCommands, and likewise
							// plugin.victimCommands below.
							for (String cmd : plugin.attackerCommands) {
								Bukkit.dispatchCommand(Bukkit
										.getConsoleSender(), cmd.replaceAll(
										"%PLAYER%",
										player.getKiller().getName())
										.replaceAll("/", ""));
							}
						}
						if (plugin.getConfig().contains("victim-commands")) {
							for (String cmd : plugin.victimCommands) {
								Bukkit.dispatchCommand(Bukkit
										.getConsoleSender(), cmd.replaceAll(
										"%PLAYER%", player.getName())
										.replaceAll("/", ""));
							}
						}
						// autoRespawn gets true here, so the killer is credited with a kill and
						// the victim with a death.
						plugin.getServer().getScheduler()
								.scheduleSyncDelayedTask(plugin, new Runnable() {

									@Override
									public void run() {
										autoRespawn(player, true);
									}
								}, 15L);
						// The kill line colors each name with its team color from
						// TeamClass.getTeam, so both the victim and the killer are expected to
						// have a team.
						arena.sendMessage(TeamClass.getTeam(player).getColor() + player.getName() + " §fwas killed by " + TeamClass.getTeam(player.getKiller()).getColor() + player.getKiller().getName());
					} else {
						// Without a killer only victim-commands run, and autoRespawn gets false,
						// so only a death is counted.
						if (plugin.getConfig().contains("victim-commands")) {
							for (String cmd : plugin.victimCommands) {
								Bukkit.dispatchCommand(Bukkit
										.getConsoleSender(), cmd.replaceAll(
										"%PLAYER%", player.getName())
										.replaceAll("/", ""));
							}
						}
						plugin.getServer().getScheduler()
								.scheduleSyncDelayedTask(plugin, new Runnable() {

									@Override
									public void run() {
										autoRespawn(player, false);
									}
								}, 15L);
					}
				}
			}
		}
	}

	/**
	 * Brings a dead player back without the respawn screen and records the death in the stats. The
	 * packet work runs in a task on the next tick. The stat updates run at once when autoRespawn
	 * is called, which is 15 ticks after the death, so player.getKiller() is read at that later
	 * moment. With dead true the killer gains KILLS and the player DEATHS; with false only DEATHS
	 * is added.
	 */
	public void autoRespawn(final Player player, boolean dead) {
		plugin.getServer().getScheduler()
				.scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {

						// sends a respawn client command packet through reflection
						if (player.isDead()) {
							Object nmsPlayer;
							Object packet;
							try {
								// The server-side player object comes from getHandle. The packet
								// and enum classes are then found in that object's own package, so
								// the lookup follows whatever package name the running server uses
								// rather than a fixed one.
								nmsPlayer = player.getClass()
										.getMethod("getHandle")
										.invoke(player);
								packet = Class
										.forName(
												nmsPlayer
														.getClass()
														.getPackage()
														.getName()
														+ ".PacketPlayInClientCommand")
										.newInstance();
								Class<?> enumClass = Class.forName(nmsPlayer
										.getClass().getPackage().getName()
										+ ".EnumClientCommand");

								// The no-argument packet created above is replaced by one built
								// with the PERFORM_RESPAWN constant, which is found by its
								// toString value. If no constant matches, the packet from the
								// no-argument constructor is the one sent.
								for (Object ob : enumClass.getEnumConstants()) {
									if (ob.toString().equals("PERFORM_RESPAWN")) {
										packet = packet
												.getClass()
												.getConstructor(enumClass)
												.newInstance(ob);
									}
								}
								// The playerConnection field of the server player is read, and its
								// method a, taking the packet's type, is called with the packet.
								// Any reflection failure is only printed, and the player stays
								// dead.
								Object con = nmsPlayer.getClass()
										.getField("playerConnection")
										.get(nmsPlayer);
								con.getClass().getMethod("a",
										packet.getClass()).invoke(con, packet);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
		if (dead == true) {
			plugin.getStatsManager().incrementStat(StatsType.KILLS, player.getKiller());
			plugin.getStatsManager().incrementStat(StatsType.DEATHS, player);
		}
		if (dead == false) {
			plugin.getStatsManager().incrementStat(StatsType.DEATHS, player);

		}
	}

	/**
	 * Rebuilds an arena player who belongs to the Blue or Red scoreboard team. Armor and inventory
	 * are emptied first. During a running game a fresh kit is handed out and the respawn point is
	 * set to the team spawn. Outside a game the player respawns at the arena's join point.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerRespawn(PlayerRespawnEvent e) {
		final Player player = e.getPlayer();
		File arenaFile = new File("plugins/"
				+ plugin.getDescription().getName() + "/arenas.yml");
		YamlConfiguration arenaConfig = YamlConfiguration
				.loadConfiguration(arenaFile);
		if (plugin.allArenas.contains(player.getWorld().getName()
				.toLowerCase())) {

			Arena arena = ArenaManager.getManager().getArena(
					player.getWorld().getName().toLowerCase());
			if (arena != null) {
				if (arena.getPlayers().contains(player.getName())) {
					// Team membership is tested on both teams' player sets. A listed arena player
					// on neither team keeps their items and gets the default respawn location.
					if (arena.getScoreboard().getTeam("Blue").getPlayers()
							.contains(player)
							|| arena.getScoreboard().getTeam("Red")
									.getPlayers().contains(player)) {
						player.getInventory().setHelmet(null);
						player.getInventory().setChestplate(null);
						player.getInventory().setLeggings(null);
						player.getInventory().setBoots(null);
						player.getInventory().clear();

						if (arena.isInGame()) {

							// Every kit item gets the same single lore line, "Soulbound" with the
							// §6 gold color code. The four leather pieces are also dyed with the
							// team's armor color from TeamClass.getTeam.
							ItemStack sword = new ItemStack(
									Material.WOOD_SWORD);
							ItemMeta swordMeta = sword.getItemMeta();
							List<String> swordLore = new ArrayList<String>();
							swordLore.add("§6Soulbound");
							swordMeta.setLore(swordLore);
							sword.setItemMeta(swordMeta);

							ItemStack bow = new ItemStack(Material.BOW);
							ItemMeta bowMeta = bow.getItemMeta();
							List<String> bowLore = new ArrayList<String>();
							bowLore.add("§6Soulbound");
							bowMeta.setLore(bowLore);
							bow.setItemMeta(bowMeta);

							ItemStack arrow = new ItemStack(Material.ARROW, 3);
							ItemMeta arrowMeta = arrow.getItemMeta();
							List<String> arrowsLore = new ArrayList<String>();
							arrowsLore.add("§6Soulbound");
							arrowMeta.setLore(arrowsLore);
							arrow.setItemMeta(arrowMeta);

							ItemStack helm = new ItemStack(
									Material.LEATHER_HELMET);
							LeatherArmorMeta helmMeta = (LeatherArmorMeta) helm
									.getItemMeta();
							helmMeta.setColor(TeamClass.getTeam(
									player).getArmorColor());
							List<String> helmLore = new ArrayList<String>();
							helmLore.add("§6Soulbound");
							helmMeta.setLore(helmLore);
							helm.setItemMeta(helmMeta);

							ItemStack chest = new ItemStack(
									Material.LEATHER_CHESTPLATE);
							LeatherArmorMeta chestMeta = (LeatherArmorMeta) chest
									.getItemMeta();
							chestMeta.setColor(TeamClass.getTeam(
									player).getArmorColor());
							List<String> chestLore = new ArrayList<String>();
							chestLore.add("§6Soulbound");
							chestMeta.setLore(chestLore);
							chest.setItemMeta(chestMeta);

							ItemStack leg = new ItemStack(
									Material.LEATHER_LEGGINGS);
							LeatherArmorMeta legMeta = (LeatherArmorMeta) leg
									.getItemMeta();
							legMeta.setColor(TeamClass.getTeam(
									player).getArmorColor());
							List<String> legLore = new ArrayList<String>();
							legLore.add("§6Soulbound");
							legMeta.setLore(legLore);
							leg.setItemMeta(legMeta);

							ItemStack feet = new ItemStack(
									Material.LEATHER_BOOTS);
							LeatherArmorMeta feetMeta = (LeatherArmorMeta) feet
									.getItemMeta();
							feetMeta.setColor(TeamClass.getTeam(
									player).getArmorColor());
							List<String> feetLore = new ArrayList<String>();
							feetLore.add("§6Soulbound");
							feetMeta.setLore(feetLore);
							feet.setItemMeta(feetMeta);

							// The sword, bow and 3 arrows go into the first free slots, while the
							// armor goes straight into the armor slots.
							player.getInventory().addItem(sword, bow, arrow);
							player.getInventory().setHelmet(helm);
							player.getInventory().setChestplate(chest);
							player.getInventory().setLeggings(leg);
							player.getInventory().setBoots(feet);
							// The team spawn keys use the lowercased arena name under
							// Spawnpoints.Blue or Spawnpoints.Red. The world is the one named by
							// the lowercased arena name, and a missing coordinate reads as 0.0. A
							// player belongs to at most one team on a scoreboard, so only one of
							// the two checks sets the location.
							if (arena.getScoreboard().getTeam("Blue")
									.getPlayers().contains(player)) {
								double x = arenaConfig.getDouble("arenas."
										+ arena.getName().toLowerCase()
										+ ".Spawnpoints.Blue.X");
								double y = arenaConfig.getDouble("arenas."
										+ arena.getName().toLowerCase()
										+ ".Spawnpoints.Blue.Y");
								double z = arenaConfig.getDouble("arenas."
										+ arena.getName().toLowerCase()
										+ ".Spawnpoints.Blue.Z");
								World world = Bukkit.getWorld(arena.getName()
										.toLowerCase());
								Location loc = new Location(world, x, y, z);
								e.setRespawnLocation(loc);
							}
							if (arena.getScoreboard().getTeam("Red")
									.getPlayers().contains(player)) {
								double x = arenaConfig.getDouble("arenas."
										+ arena.getName().toLowerCase()
										+ ".Spawnpoints.Red.X");
								double y = arenaConfig.getDouble("arenas."
										+ arena.getName().toLowerCase()
										+ ".Spawnpoints.Red.Y");
								double z = arenaConfig.getDouble("arenas."
										+ arena.getName().toLowerCase()
										+ ".Spawnpoints.Red.Z");
								World world = Bukkit.getWorld(arena.getName()
										.toLowerCase());
								Location loc = new Location(world, x, y, z);
								e.setRespawnLocation(loc);
							}

							// Speed at amplifier 0, which is level I, lasts 1,000,000 ticks: about
							// 13.9 hours at 20 ticks per second. It is added 10 ticks later, so it
							// lands after the respawn rather than during the event.
							Bukkit.getScheduler().scheduleSyncDelayedTask(
									plugin, new Runnable() {

										@Override
										public void run() {
											player.addPotionEffect(new PotionEffect(
													PotionEffectType.SPEED,
													1000000, 0));
										}
									}, 10);
						} else {
							// This branch uses the arena name as written, not lowercased, both for
							// the joinWorld key and for the joinX, joinY and joinZ keys.
							World world = Bukkit.getWorld(arenaConfig
									.getString("arenas." + arena.getName()
											+ ".joinWorld"));
							double x = arenaConfig.getDouble("arenas."
									+ arena.getName() + ".joinX");
							double y = arenaConfig.getDouble("arenas."
									+ arena.getName() + ".joinY");
							double z = arenaConfig.getDouble("arenas."
									+ arena.getName() + ".joinZ");

							e.setRespawnLocation(new Location(world, x, y, z));
						}
					}
				}
			}
		}
	}

	/**
	 * Damage is cancelled for two groups: players in plugin.arenaEditors at all times, and listed
	 * arena players outside a running game. Void damage to either group becomes a teleport to the
	 * arena's join point, so they do not keep falling.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDamage(final EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			final Player player = (Player) e.getEntity();
			final File arenaFile = new File("plugins/"
					+ plugin.getDescription().getName() + "/arenas.yml");
			final YamlConfiguration arenaConfig = YamlConfiguration
					.loadConfiguration(arenaFile);

			if (plugin.arenaEditors.containsKey(player.getName())) {
				e.setCancelled(true);
				if (e.getCause() == EntityDamageEvent.DamageCause.VOID) {
					// For editors, the map value serves both as the world name and as the arena
					// key for joinX, joinY and joinZ. This check does not return, so the arena
					// check below may run for the same event as well.
					World world = Bukkit.getWorld(plugin.arenaEditors.get(player
							.getName()));
					player.teleport(new Location(world, arenaConfig
							.getDouble("arenas."
									+ plugin.arenaEditors.get(player.getName())
									+ ".joinX"), arenaConfig.getDouble("arenas."
							+ plugin.arenaEditors.get(player.getName())
							+ ".joinY"), arenaConfig.getDouble("arenas."
							+ plugin.arenaEditors.get(player.getName())
							+ ".joinZ")));
				}
			}
			if (plugin.allArenas.contains(player.getWorld().getName()
					.toLowerCase())) {
				final Arena arena = ArenaManager.getManager().getArena(
						player.getWorld().getName().toLowerCase());
				if (arena != null) {
					if (arena.getPlayers().contains(player.getName())) {
						// Arena players take no damage while no game is running or while isRestartTimerRunning is
						// true. Void damage then returns them to the join point instead of letting
						// them fall.
						if (!arena.isInGame() || arena.isRestartTimerRunning()) {
							e.setCancelled(true);
							if (e.getCause() == EntityDamageEvent.DamageCause.VOID) {
								// Here the world comes from the arena's joinWorld key, unlike the
								// editor case, which uses the arena name as the world.
								World world = Bukkit.getWorld(arenaConfig.getString("arenas." + arena.getName() + ".joinWorld"));
								player.teleport(new Location(world, arenaConfig
										.getDouble("arenas." + arena.getName()
												+ ".joinX"), arenaConfig
										.getDouble("arenas." + arena.getName()
												+ ".joinY"), arenaConfig
										.getDouble("arenas." + arena.getName()
												+ ".joinZ")));

							}

						}
					}
				}
			}
		}
	}

	/**
	 * Only hits where both the damaged entity and the damager are players are considered. Damage
	 * dealt by projectiles or mobs passes through this handler unchanged.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerFight(final EntityDamageByEntityEvent e) {
		Entity entity = e.getEntity();
		Entity damager = e.getDamager();
		if (entity instanceof Player && damager instanceof Player) {
			Player player = (Player) entity;

			File arenaFile = new File("plugins/"
					+ plugin.getDescription().getName() + "/arenas.yml");
			YamlConfiguration arenaConfig = YamlConfiguration
					.loadConfiguration(arenaFile);
			// Every arena key in arenas.yml is looked up as written. The hit is cancelled when the
			// victim is in an arena that is idle or where isRestartTimerRunning is true.
			if (arenaConfig.getConfigurationSection("arenas") != null) {
				for (String arena : arenaConfig
						.getConfigurationSection("arenas").getKeys(false)) {
					Arena currentArena = ArenaManager.getManager().getArena(arena);
					if (currentArena != null) {
						if (currentArena.getPlayers().contains(player.getName())) {
							if (!currentArena.isInGame() || currentArena.isRestartTimerRunning()) {
								e.setCancelled(true);
								if (damager instanceof Arrow) {
									if (((Arrow) e.getDamager()).getShooter() instanceof Player) {
										if (entity instanceof Player) {
											e.setCancelled(true);
										}
									}
								} else if (damager instanceof Snowball) {
									if (((Snowball) e.getDamager())
											.getShooter() instanceof Player) {
										if (entity instanceof Player) {
											e.setCancelled(true);
										}
									}
								} else if (damager instanceof Egg) {
									if (((Egg) e.getDamager()).getShooter() instanceof Player) {
										if (entity instanceof Player) {
											e.setCancelled(true);
										}
									}
								} else if (damager instanceof ThrownPotion) {
									if (((ThrownPotion) e.getDamager())
											.getShooter() instanceof Player) {
										if (entity instanceof Player) {
											e.setCancelled(true);
										}
									}
								}

							}
						}
					}
				}
			} else {
				// A missing arenas section is created and saved, and plugin.loadYaml is called
				// right away, without the two-tick delay that onPlayerQuit uses.
				arenaConfig.createSection("arenas");
				try {
					arenaConfig.save(arenaFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				plugin.loadYaml(arenaFile, arenaConfig);
			}
		}
	}

	/**
	 * Arena players never lose food. The change is cancelled, and the level carried by the event
	 * is set to 20, the full value.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onFoodLevelChange(FoodLevelChangeEvent e) {
		if (e.getEntity() instanceof Player) {
			Player player = (Player) e.getEntity();
			if (plugin.allArenas.contains(player.getWorld().getName()
					.toLowerCase())) {
				Arena arena = ArenaManager.getManager().getArena(
						player.getWorld().getName().toLowerCase());
				if (arena != null) {
					if (arena.getPlayers().contains(player.getName())) {
						e.setCancelled(true);
						e.setFoodLevel(20);
					}
				}
			}
		}
	}

	/**
	 * Handles right-clicks on blocks by listed arena players, checking each click first against
	 * the Blue collector and then against the Red one. A click on any other block passes through
	 * unchanged.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteract(PlayerInteractEvent e) {
		Action action = e.getAction();
		Player player = e.getPlayer();

		File arenaFile = new File("plugins/"
				+ plugin.getDescription().getName() + "/arenas.yml");
		YamlConfiguration arenaConfig = YamlConfiguration
				.loadConfiguration(arenaFile);

		if (plugin.allArenas.contains(player.getWorld().getName()
				.toLowerCase())) {
			final Arena arena = ArenaManager.getManager().getArena(
					player.getWorld().getName().toLowerCase());
			if (arena != null) {
				if (arena.getPlayers().contains(player.getName())) {
					if (action == Action.RIGHT_CLICK_BLOCK) {
						// The collector coordinates are read as whole numbers and placed in the
						// world named after the arena. This lets the Location built from them
						// equal the clicked block's location exactly: Location.equals also
						// compares world, yaw and pitch, and yaw and pitch are 0 on both sides.
						double BlueX = arenaConfig
								.getInt("arenas." + arena.getName()
										+ ".GoldCollectors.Blue.X");
						double BlueY = arenaConfig
								.getInt("arenas." + arena.getName()
										+ ".GoldCollectors.Blue.Y");
						double BlueZ = arenaConfig
								.getInt("arenas." + arena.getName()
										+ ".GoldCollectors.Blue.Z");
						double RedX = arenaConfig.getInt("arenas."
								+ arena.getName() + ".GoldCollectors.Red.X");
						double RedY = arenaConfig.getInt("arenas."
								+ arena.getName() + ".GoldCollectors.Red.Y");
						double RedZ = arenaConfig.getInt("arenas."
								+ arena.getName() + ".GoldCollectors.Red.Z");

						World world = Bukkit.getWorld(arena.getName());
						final Location blueCollector = new Location(world,
								BlueX, BlueY, BlueZ);
						final Location redCollector = new Location(world, RedX,
								RedY, RedZ);

						if (e.getClickedBlock().getLocation()
								.equals(blueCollector)) {
							// A click on the collector is cancelled only while isRestartTimerRunning is false and
							// the team is below gold-to-win. After the win the block behaves
							// normally.
							if (!arena.isRestartTimerRunning()
									&& arena.getBlueGold() < plugin.getConfig()
											.getInt("gold-to-win")) {
								// The click is cancelled for every arena player, so members of the
								// other team cannot use this collector block at all. Only a Blue
								// team member goes further.
								e.setCancelled(true);
								if (arena.getScoreboard()
										.getPlayerTeam(player).getName()
										.equals("Blue")) {
									if (!arena.isBlueCollectorBroken()) {
										// A deposit needs at least one gold ingot anywhere in the
										// inventory, and the collector block must still be a
										// piston base or piston extension. Exactly one ingot is
										// removed per click, so ten ingots take ten clicks.
										if (player.getInventory().contains(
												Material.GOLD_INGOT)
												&& (e.getClickedBlock()
														.getType() == Material.PISTON_BASE || e
														.getClickedBlock()
														.getType() == Material.PISTON_EXTENSION)) {
											player.getInventory()
													.removeItem(
															new ItemStack(
																	Material.GOLD_INGOT,
																	1));
											player.updateInventory();

											arena.setBlueGold(arena
													.getBlueGold() + 1);

											// particle effect for the configured server version
											if (plugin.getConfig()
													.getString("server-version")
													.equals("1.7")) {
												// server-version must equal 1.7, 1.8 or 1.8.3
												// exactly. Any other value shows no particles. All
												// three branches pass the same arguments to their
												// sendToLocation.
												ParticleEffects1_7
														.sendToLocation(
																ParticleEffects1_7.FIREWORK_SPARK,
																blueCollector,
																1.5f,
																0.5f,
																1.5f,
																0.5f, 25);
											}
											if (plugin.getConfig()
													.getString("server-version")
													.equals("1.8")) {
												ParticleEffects1_8
														.sendToLocation(
																ParticleEffects1_8.FIREWORK_SPARK,
																blueCollector,
																1.5f,
																0.5f,
																1.5f,
																0.5f, 25);
											}
											if (plugin.getConfig()
													.getString("server-version")
													.equals("1.8.3")) {
												ParticleEffects1_8_3
														.sendToLocation(
																ParticleEffects1_8_3.FIREWORK_SPARK,
																blueCollector,
																1.5f,
																0.5f,
																1.5f,
																0.5f, 25);
											}

											// Both team lines of the GoldRush objective are
											// rewritten with the current totals, not just the
											// depositing team's. The arena scoreboard is then set
											// again on each listed player, so Bukkit.getPlayer
											// must find every listed name online.
											arena.getScoreboard()
													.getObjective("GoldRush")
													.getScore(
															"§9"
																	+ Translation.__("BLUE_TEAM_NAME")
																	+ ":")
													.setScore(
															arena.getBlueGold());
											arena.getScoreboard()
													.getObjective("GoldRush")
													.getScore(
															"§c"
																	+ Translation.__("RED_TEAM_NAME")
																	+ ":")
													.setScore(
															arena.getRedGold());
											for (String p2 : arena.getPlayers()) {
												Bukkit.getPlayer(p2)
														.setScoreboard(
																arena.getScoreboard());
											}
											arena.sendMessage(ChatColor
													.translateAlternateColorCodes(
															'&',
															Translation.__("PREFIX")
																	+ Translation.__("COLLECTED_GOLD")
																			.replaceAll(
																					"%PLAYER%",
																					"§9"
																							+ player.getName())
																			.replaceAll(
																					"%TEAM%",
																					"§9"
																							+ Translation.__("BLUE_TEAM_NAME"))));

											// The breakdown roll comes after the deposit has
											// counted. nextInt(100) yields 0 to 99, so a chance of
											// 25 breaks the collector on 25 of 100 outcomes, 0
											// never breaks it, and 100 or more always does. A
											// broken collector turns to bedrock, and only nuggets
											// repair it.
											int chance = new Random()
													.nextInt(100);
											if (chance < plugin.getConfig()
													.getInt("gold-collector-breaking.chance")) {
												e.getClickedBlock().setType(
														Material.BEDROCK);
												arena.setBlueCollectorBroken(true);
												arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")+"&9Blue's &6Gold Collector has broken. They have to collect some nuggets now to repair it!"));
											}

											// The win check follows the roll, so the winning
											// deposit can break the collector too. Once blueGold
											// reaches gold-to-win, plugin.restartTimer starts for
											// the lowercased world name, and the guard above no
											// longer cancels clicks on this collector.
											if (arena.getBlueGold() >= plugin
													.getConfig().getInt(
															"gold-to-win")) {
												plugin.restartTimer(player
														.getWorld().getName()
														.toLowerCase());
												// Twenty firework points, s2 to s21, are scattered
												// around the Blue spawnpoint. s2 to s11 add
												// nextInt(10) - 10, that is -10 to -1, on X and Z.
												// s12 to s21 add 0 to 9 on X and Z. All of them add
												// 0 to 21 on Y. For a spawn at (100, 64, 100), s2
												// lands somewhere from (90, 64, 90) to (99, 85, 99).
												Random rnd = new Random();
												final Location s2 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s3 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s4 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s5 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s6 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s7 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s8 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s9 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s10 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s11 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s12 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s13 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s14 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s15 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s16 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s17 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s18 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s19 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s20 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s21 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Blue.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));

												// The list is also cleared before it is filled, so
												// nothing left from an earlier win can add extra
												// fireworks.
												blueFireworkLocations.clear();
												blueFireworkLocations.add(s2);
												blueFireworkLocations.add(s3);
												blueFireworkLocations.add(s4);
												blueFireworkLocations.add(s5);
												blueFireworkLocations.add(s6);
												blueFireworkLocations.add(s7);
												blueFireworkLocations.add(s8);
												blueFireworkLocations.add(s9);
												blueFireworkLocations.add(s10);
												blueFireworkLocations.add(s11);
												blueFireworkLocations.add(s12);
												blueFireworkLocations.add(s13);
												blueFireworkLocations.add(s14);
												blueFireworkLocations.add(s15);
												blueFireworkLocations.add(s16);
												blueFireworkLocations.add(s17);
												blueFireworkLocations.add(s18);
												blueFireworkLocations.add(s19);
												blueFireworkLocations.add(s20);
												blueFireworkLocations.add(s21);
												// Each firework is spawned 5 ticks later from its
												// own captured location, so clearing the list right
												// after scheduling does not affect the tasks. Power
												// 0 gives the shortest flight, and every firework
												// has a flickering blue burst with a trail and a
												// blue fade.
												for (Location loc : blueFireworkLocations) {
													final Location finalLoc = loc;
													plugin.getServer()
															.getScheduler()
															.scheduleSyncDelayedTask(
																	plugin,
																	new Runnable() {
																		@Override
																		public void run() {
																			Firework fw = Bukkit.getWorld(arena.getName()).spawn(finalLoc, Firework.class);
																			FireworkMeta fwmeta = fw.getFireworkMeta();
																			fwmeta.addEffect(FireworkEffect.builder().flicker(true).trail(true).withColor(Color.BLUE).withFade(Color.BLUE).build());
																			fwmeta.setPower(0);
																			fw.setFireworkMeta(fwmeta);
																		}
																	}, 5L);
												}
												blueFireworkLocations.clear();

												// Every listed player, winner or loser, loses
												// inventory and armor, is allowed to fly and set
												// flying, and receives the game-over message naming
												// Blue as the winner.
												for (String p2 : arena
														.getPlayers()) {
													Bukkit.getPlayer(p2)
															.getInventory()
															.clear();
													Bukkit.getPlayer(p2)
															.getInventory()
															.setHelmet(null);
													Bukkit.getPlayer(p2)
															.getInventory()
															.setChestplate(
																	null);
													Bukkit.getPlayer(p2)
															.getInventory()
															.setLeggings(null);
													Bukkit.getPlayer(p2)
															.getInventory()
															.setBoots(null);
													Bukkit.getPlayer(p2)
															.updateInventory();
													Bukkit.getPlayer(p2)
															.setAllowFlight(
																	true);
													Bukkit.getPlayer(p2)
															.setFlying(true);

													Bukkit.getPlayer(p2)
															.sendMessage(
																	ChatColor.translateAlternateColorCodes(
																			'&',
																			Translation.__("PREFIX")
																					+ Translation.__("GAME_OVER")
																							.replaceAll(
																									"%TEAM%",
																									"§9"
																											+ Translation.__("BLUE_TEAM_NAME"))));
													// The result is decided by scoreboard team. Blue
													// players gain WINS and run winner-commands; Red
													// players gain LOSSES and run loser-commands. In
													// each command %PLAYER% is replaced by that player's
													// name and slashes are removed. Players on neither
													// team get no stat or command.
													if (arena.getScoreboard()
															.getPlayerTeam(
																	Bukkit.getPlayer(p2))
															.getName()
															.equals("Blue")) {
														plugin.getStatsManager().incrementStat(StatsType.WINS, Bukkit.getPlayer(p2));

														if (plugin.getConfig()
																.contains(
																		"winner-commands")) {
															for (String cmd : plugin.winnerCommands) {
																Bukkit.dispatchCommand(
																				Bukkit.getConsoleSender(),
																				cmd.replaceAll(

																				"%PLAYER%",
																				p2)
																				.replaceAll(
																						"/",
																						""));
															}
														}
													}
													if (arena.getScoreboard()
															.getPlayerTeam(
																	Bukkit.getPlayer(p2))
															.getName()
															.equals("Red")) {
														plugin.getStatsManager().incrementStat(StatsType.LOSSES, Bukkit.getPlayer(p2));

														if (plugin.getConfig()
																.contains(
																		"loser-commands")) {
															for (String cmd : plugin.loserCommands) {
																Bukkit.dispatchCommand(
																				Bukkit.getConsoleSender(),
																				cmd
																						.replaceAll(
																								"%PLAYER%",
																								p2)
																						.replaceAll(
																								"/",
																								""));
															}
														}
													}
												}
											}
										}
									} else {
										// A broken collector is bedrock, so only a click on
										// bedrock with a nugget in the inventory counts, and each
										// such click takes one nugget. With
										// nuggets-needed-to-repair set to 3, the third nugget
										// turns the block back into a piston base, clears the
										// broken flag and resets the count to 0.
										if (e.getClickedBlock().getType() == Material.BEDROCK) {
											if (player
													.getInventory()
													.contains(
															Material.GOLD_NUGGET)) {
												player.getInventory()
														.removeItem(
																new ItemStack(
																		Material.GOLD_NUGGET,
																		1));
												player.updateInventory();
												arena.sendMessage(ChatColor
														.translateAlternateColorCodes(
																'&',
																Translation.__("PREFIX")
																		+ Translation.__("COLLECTED_NUGGET")
																				.replaceAll(
																						"%PLAYER%",
																						"§9"
																								+ player.getName())
																				.replaceAll(
																						"%TEAM%",
																						"§9"
																								+ Translation.__("BLUE_TEAM_NAME"))));
												arena.setBlueNuggets(arena
														.getBlueNuggets() + 1);

												if (arena.getBlueNuggets() >= plugin
														.getConfig()
														.getInt("gold-collector-breaking.nuggets-needed-to-repair")) {
													e.getClickedBlock()
															.setType(
																	Material.PISTON_BASE);
													arena.sendMessage(ChatColor
															.translateAlternateColorCodes(
																	'&',
																	Translation.__("PREFIX")
																			+ "&9Blue's &6Gold Collector is now repaired!"));
													arena.setBlueCollectorBroken(false);
													arena.setBlueNuggets(0);
												}

											}
										}
									}

								}
							}
						}
						// The Red collector follows the same steps as the Blue one, using Red's
						// gold, nuggets, broken flag, team name and red colors.
						if (e.getClickedBlock().getLocation()
								.equals(redCollector)) {
							if (!arena.isRestartTimerRunning()
									&& arena.getRedGold() < plugin.getConfig()
											.getInt("gold-to-win")) {
								e.setCancelled(true);
								if (arena.getScoreboard()
										.getPlayerTeam(player).getName()
										.equals("Red")) {
									if (!arena.isRedCollectorBroken()) {
										if (player.getInventory().contains(
												Material.GOLD_INGOT)
												&& (e.getClickedBlock()
														.getType() == Material.PISTON_BASE || e
														.getClickedBlock()
														.getType() == Material.PISTON_EXTENSION)) {
											player.getInventory()
													.removeItem(
															new ItemStack(
																	Material.GOLD_INGOT,
																	1));
											player.updateInventory();
											arena.setRedGold(arena.getRedGold() + 1);

											// particle effect for the configured server version
											if (plugin.getConfig()
													.getString("server-version")
													.equals("1.7")) {
												ParticleEffects1_7
														.sendToLocation(
																ParticleEffects1_7.FIREWORK_SPARK,
																redCollector,
																1.5f,
																0.5f,
																1.5f,
																0.5f, 25);
											}
											if (plugin.getConfig()
													.getString("server-version")
													.equals("1.8")) {
												ParticleEffects1_8
														.sendToLocation(
																ParticleEffects1_8.FIREWORK_SPARK,
																redCollector,
																1.5f,
																0.5f,
																1.5f,
																0.5f, 25);
											}
											if (plugin.getConfig()
													.getString("server-version")
													.equals("1.8.3")) {
												ParticleEffects1_8_3
														.sendToLocation(
																ParticleEffects1_8_3.FIREWORK_SPARK,
																redCollector,
																1.5f,
																0.5f,
																1.5f,
																0.5f, 25);
											}

											arena.getScoreboard()
													.getObjective("GoldRush")
													.getScore(
															"§9"
																	+ Translation.__("BLUE_TEAM_NAME")
																	+ ":")
													.setScore(
															arena.getBlueGold());
											arena.getScoreboard()
													.getObjective("GoldRush")
													.getScore(
															"§c"
																	+ Translation.__("RED_TEAM_NAME")
																	+ ":")
													.setScore(
															arena.getRedGold());
											for (String p2 : arena.getPlayers()) {
												Bukkit.getPlayer(p2)
														.setScoreboard(
																arena.getScoreboard());
											}
											arena.sendMessage(ChatColor
													.translateAlternateColorCodes(
															'&',
															Translation.__("PREFIX")
																	+ Translation.__("COLLECTED_GOLD")
																			.replaceAll(
																					"%PLAYER%",
																					"§c"
																							+ player.getName())
																			.replaceAll(
																					"%TEAM%",
																					"§c"
																							+ Translation.__("RED_TEAM_NAME"))));

											// Red's breakdown roll uses the same
											// gold-collector-breaking.chance setting and the same
											// 0 to 99 range as Blue's.
											int chance = new Random()
													.nextInt(100);
											if (chance < plugin.getConfig()
													.getInt("gold-collector-breaking.chance")) {
												e.getClickedBlock().setType(
														Material.BEDROCK);
												arena.setRedCollectorBroken(true);
												arena.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX")+"&cRed's &6Gold Collector got broken. They have to collect some nuggets now to repair it!"));
											}

											if (arena.getRedGold() >= plugin
													.getConfig().getInt(
															"gold-to-win")) {
												plugin.restartTimer(player
														.getWorld().getName()
														.toLowerCase());
												// Red's twenty firework points use the same offsets
												// around the Red spawnpoint, and each firework
												// bursts red 5 ticks later.
												Random rnd = new Random();
												final Location s2 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s3 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s4 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s5 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s6 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s7 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s8 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s9 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s10 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s11 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10) - 10, rnd.nextInt(22), rnd.nextInt(10) - 10);
												final Location s12 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s13 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s14 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s15 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s16 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s17 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s18 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s19 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s20 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));
												final Location s21 = new Location(
														Bukkit.getWorld(arena.getName()),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.X"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Y"),
														arenaConfig.getDouble("arenas." + arena.getName().toLowerCase() + ".Spawnpoints.Red.Z"))
														.add(rnd.nextInt(10), rnd.nextInt(22), rnd.nextInt(10));

												redFireworkLocations.clear();
												redFireworkLocations.add(s2);
												redFireworkLocations.add(s3);
												redFireworkLocations.add(s4);
												redFireworkLocations.add(s5);
												redFireworkLocations.add(s6);
												redFireworkLocations.add(s7);
												redFireworkLocations.add(s8);
												redFireworkLocations.add(s9);
												redFireworkLocations.add(s10);
												redFireworkLocations.add(s11);
												redFireworkLocations.add(s12);
												redFireworkLocations.add(s13);
												redFireworkLocations.add(s14);
												redFireworkLocations.add(s15);
												redFireworkLocations.add(s16);
												redFireworkLocations.add(s17);
												redFireworkLocations.add(s18);
												redFireworkLocations.add(s19);
												redFireworkLocations.add(s20);
												redFireworkLocations.add(s21);
												for (Location loc : redFireworkLocations) {
													final Location finalLoc = loc;
													plugin.getServer()
															.getScheduler()
															.scheduleSyncDelayedTask(
																	plugin,
																	new Runnable() {
																		@Override
																		public void run() {
																			Firework fw = Bukkit.getWorld(arena.getName()).spawn(finalLoc, Firework.class);
																			FireworkMeta fwmeta = fw.getFireworkMeta();
																			fwmeta.addEffect(FireworkEffect.builder().flicker(true).trail(true).withColor(Color.RED).withFade(Color.RED).build());
																			fwmeta.setPower(0);
																			fw.setFireworkMeta(fwmeta);
																		}
																	}, 5L);
												}
												redFireworkLocations.clear();

												// All listed players are stripped and set flying
												// just as after a Blue win, but the game-over
												// message names Red.
												for (String p2 : arena
														.getPlayers()) {
													Bukkit.getPlayer(p2)
															.getInventory()
															.clear();
													Bukkit.getPlayer(p2)
															.getInventory()
															.setHelmet(null);
													Bukkit.getPlayer(p2)
															.getInventory()
															.setChestplate(
																	null);
													Bukkit.getPlayer(p2)
															.getInventory()
															.setLeggings(null);
													Bukkit.getPlayer(p2)
															.getInventory()
															.setBoots(null);
													Bukkit.getPlayer(p2)
															.updateInventory();
													Bukkit.getPlayer(p2)
															.setAllowFlight(
																	true);
													Bukkit.getPlayer(p2)
															.setFlying(true);

													Bukkit.getPlayer(p2)
															.sendMessage(
																	ChatColor.translateAlternateColorCodes(
																			'&',
																			Translation.__("PREFIX")
																					+ Translation.__("GAME_OVER")
																							.replaceAll(
																									"%TEAM%",
																									"§c"
																											+ Translation.__("RED_TEAM_NAME"))));
													// With Red winning the roles flip: Blue players gain
													// LOSSES and run loser-commands, while Red players
													// gain WINS and run winner-commands.
													if (arena.getScoreboard()
															.getPlayerTeam(
																	Bukkit.getPlayer(p2))
															.getName()
															.equals("Blue")) {
														plugin.getStatsManager().incrementStat(StatsType.LOSSES, Bukkit.getPlayer(p2));

														if (plugin.getConfig()
																.contains(
																		"loser-commands")) {
															for (String cmd : plugin.loserCommands) {
																Bukkit.dispatchCommand(
																				Bukkit.getConsoleSender(),
																				cmd.replaceAll(
																								"%PLAYER%",
																								p2)
																						.replaceAll(
																								"/",
																								""));
															}
														}
													}
													if (arena.getScoreboard()
															.getPlayerTeam(
																	Bukkit.getPlayer(p2))
															.getName()
															.equals("Red")) {
														plugin.getStatsManager().incrementStat(StatsType.WINS, Bukkit.getPlayer(p2));

														if (plugin.getConfig()
																.contains(
																		"winner-commands")) {
															for (String cmd : plugin.winnerCommands) {
																Bukkit.dispatchCommand(
																				Bukkit.getConsoleSender(),
																				cmd.replaceAll(
																								"%PLAYER%",
																								p2)
																						.replaceAll(
																								"/",
																								""));
															}
														}
													}
												}
											}
										}
									} else {
										// Red's repair mirrors Blue's: one nugget per bedrock
										// click until nuggets-needed-to-repair is reached, then
										// the block becomes a piston base again and the counter
										// resets to 0.
										if (e.getClickedBlock().getType() == Material.BEDROCK) {
											if (player
													.getInventory()
													.contains(
															Material.GOLD_NUGGET)) {
												player.getInventory()
														.removeItem(
																new ItemStack(
																		Material.GOLD_NUGGET,
																		1));
												player.updateInventory();
												arena.sendMessage(ChatColor
														.translateAlternateColorCodes(
																'&',
																Translation.__("PREFIX")
																		+ Translation.__("COLLECTED_NUGGET")
																				.replaceAll(
																						"%PLAYER%",
																						"§c"
																								+ player.getName())
																				.replaceAll(
																						"%TEAM%",
																						"§c"
																								+ Translation.__("RED_TEAM_NAME"))));
												arena.setRedNuggets(arena
														.getRedNuggets() + 1);
												if (arena.getRedNuggets() >= plugin
														.getConfig()
														.getInt("gold-collector-breaking.nuggets-needed-to-repair")) {
													e.getClickedBlock()
															.setType(
																	Material.PISTON_BASE);
													arena.sendMessage(ChatColor
															.translateAlternateColorCodes(
																	'&',
																	Translation.__("PREFIX")
																			+ "&cRed's &6Gold Collector is now repaired!"));
													arena.setRedCollectorBroken(false);
													arena.setRedNuggets(0);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Blocks commands from arena players who lack privileges. The message is lowercased first, so
	 * "/GR join" is tested as "/gr join". Operators and holders of gr.* or gr.bypass.commands are
	 * never blocked.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
		Player player = e.getPlayer();
		String command = e.getMessage().toLowerCase();

		// The arena is looked up by world name before any other check, so in a world without an
		// arena the handler ends at once.
		Arena arena = ArenaManager.getManager().getArena(
				player.getWorld().getName().toLowerCase());

		if (arena != null) {
			if (!player.isOp()) {
				if (!player.hasPermission("gr.*")) {
					if (!player.hasPermission("gr.bypass.commands")) {
						if (plugin.allArenas.contains(player.getWorld()
								.getName().toLowerCase())) {
							if (arena.getPlayers().contains(player.getName())) {
								// The test is a plain prefix match, so any command text that
								// begins with /goldrush or /gr passes, including longer words that
								// start with those letters. Every other command is cancelled with
								// the ERROR_OTHER_COMMAND message.
								if (!command.startsWith("/goldrush")) {
									if (!command.startsWith("/gr")) {
										e.setCancelled(true);
										player.sendMessage(ChatColor.translateAlternateColorCodes(
												'&',
												Translation.__("PREFIX") + Translation.__("ERROR_OTHER_COMMAND")));
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stops non-operators from breaking blocks inside an arena's protected box; operators skip the
	 * check entirely. The rule covers every non-operator in the arena world, listed player or not.
	 * Corners are read as whole numbers from ProtectedZone.X1, Y1, Z1 and X2, Y2, Z2 under the
	 * arena's own name. Without a ProtectedZone section the break is allowed, but the player is
	 * warned on every attempt.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockBreak(BlockBreakEvent e) {
		Player player = e.getPlayer();
		Location location = e.getBlock().getLocation();
		if (!player.isOp()) {
			File arenaFile = new File("plugins/" + plugin.getDescription().getName() + "/arenas.yml");
			YamlConfiguration arenaConfig = YamlConfiguration.loadConfiguration(arenaFile);
			if (plugin.allArenas.contains(player.getWorld().getName().toLowerCase())) {
				Arena arena = ArenaManager.getManager().getArena(player.getWorld().getName().toLowerCase());
				if (arena != null) {
					if (arenaConfig.contains("arenas." + arena.getName() + ".ProtectedZone")) {
						Location zone1 = new Location(Bukkit.getWorld(arena.getName()), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.X1"), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.Y1"), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.Z1"));
						Location zone2 = new Location(Bukkit.getWorld(arena.getName()), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.X2"), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.Y2"), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.Z2"));
						if (PlayerListener.isInside(location, zone1, zone2)) {
							e.setCancelled(true);
						}
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&c&lThis arena does not have ProtectedZone positions!"));
					}
				}
			}
		}
	}

	/**
	 * Placing follows the same protected-box rule. A non-operator in an arena world cannot place a
	 * block inside the box, and gets the same warning on each placement when no box is configured.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockPlace(BlockPlaceEvent e) {
		Player player = e.getPlayer();
		Location location = e.getBlock().getLocation();
		if (!player.isOp()) {
			File arenaFile = new File("plugins/" + plugin.getDescription().getName() + "/arenas.yml");
			YamlConfiguration arenaConfig = YamlConfiguration.loadConfiguration(arenaFile);
			if (plugin.allArenas.contains(player.getWorld().getName().toLowerCase())) {
				Arena arena = ArenaManager.getManager().getArena(player.getWorld().getName().toLowerCase());
				if (arena != null) {
					if (arenaConfig.contains("arenas." + arena.getName() + ".ProtectedZone")) {
						Location zone1 = new Location(Bukkit.getWorld(arena.getName()), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.X1"), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.Y1"), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.Z1"));
						Location zone2 = new Location(Bukkit.getWorld(arena.getName()), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.X2"), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.Y2"), arenaConfig.getInt("arenas." + arena.getName() + ".ProtectedZone.Z2"));
						if (PlayerListener.isInside(location, zone1, zone2)) {
							e.setCancelled(true);
						}
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', Translation.__("PREFIX") + "&c&lThis arena does not have ProtectedZone positions!"));
					}
				}
			}
		}
	}

	/**
	 * Tests whether a location's block lies in the box spanned by two corners, with both ends
	 * included. The corners may come in any order, because min and max are taken per axis. For
	 * corners (10, 64, -5) and (2, 70, 3) the box covers X 2 to 10, Y 64 to 70 and Z -5 to 3. A
	 * block at (2, 64, 3) is inside; one at (11, 65, 0) is not.
	 */
	public static boolean isInside(Location playerLoc, Location pos1,
								   Location pos2) {
		double X = 0;
		double Y = 0;
		double Z = 0;

		double minX = 0;
		double minY = 0;
		double minZ = 0;

		double maxX = 0;
		double maxY = 0;
		double maxZ = 0;

		// All three points use block coordinates, so fractional positions are floored first: a
		// location at X -0.5 counts as block -1.
		X = playerLoc.getBlockX();
		Y = playerLoc.getBlockY();
		Z = playerLoc.getBlockZ();

		minX = Math.min(pos1.getBlockX(), pos2.getBlockX());
		minY = Math.min(pos1.getBlockY(), pos2.getBlockY());
		minZ = Math.min(pos1.getBlockZ(), pos2.getBlockZ());

		maxX = Math.max(pos1.getBlockX(), pos2.getBlockX());
		maxY = Math.max(pos1.getBlockY(), pos2.getBlockY());
		maxZ = Math.max(pos1.getBlockZ(), pos2.getBlockZ());

		if (X >= minX && X <= maxX && Y >= minY && Y <= maxY && Z >= minZ && Z <= maxZ) {
			return true;
		}
		return false;
	}
}
