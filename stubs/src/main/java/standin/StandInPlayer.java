// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.scoreboard.Scoreboard;
import standin.handle.PlayerHandle;

/** An online player; the harness methods (chat, click, kill, respawn, drop, ...) act as the player's client would. */
public class StandInPlayer extends StandInLivingEntity implements Player {
    /** A particle effect shown to this player. */
    public record Shown(Effect effect, Location location, int count) {}
    /** A sound played to this player. */
    public record Heard(Location location, Sound sound, float volume, float pitch) {}

    private final String name;
    private final StandInPlayerInventory inventory;
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();
    private final List<String> messages = new ArrayList<>();
    private final List<Shown> effectsShown = new ArrayList<>();
    private final List<Heard> soundsHeard = new ArrayList<>();
    private boolean allowFlight, flying, sneaking;
    boolean online = true;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int food = 20, level;
    private float exp;
    private Inventory openTop;
    private Scoreboard scoreboard;
    private final PlayerHandle handle = new PlayerHandle(this);

    StandInPlayer(StandInServer server, String name, Location at) {
        super(server, EntityType.PLAYER, at);
        this.name = name;
        setUniqueId(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        inventory = new StandInPlayerInventory(this);
        equipment = new StandInEquipment(this, inventory);
        scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    // ---- harness ----

    /** Everything sent to this player, in order (live list). */
    public List<String> getMessages() { return messages; }
    public List<Shown> getEffectsShown() { return effectsShown; }
    public List<Heard> getSoundsHeard() { return soundsHeard; }
    /** The top inventory of the open window, null when none is open. */
    public Inventory getOpenTopInventory() { return openTop; }
    /** Grants (true) or revokes (false) a permission explicitly; "x.*" covers every permission starting with "x.". */
    public void setPermission(String perm, boolean value) { permissions.put(perm.toLowerCase(), value); }
    /** The server-side handle (package standin.handle), reached by the plug-in through reflection. */
    public PlayerHandle getHandle() { return handle; }

    void showEffect(Effect e, Location l, int count) { effectsShown.add(new Shown(e, l.clone(), count)); }

    /** A line typed by the player: "/..." is a command (after PlayerCommandPreprocessEvent); other lines are ignored. */
    public void chat(String line) {
        if (!line.startsWith("/")) return;
        PlayerCommandPreprocessEvent e = server.callEvent(new PlayerCommandPreprocessEvent(this, line));
        if (e.isCancelled()) return;
        String msg = e.getMessage();
        server.dispatchCommand(this, msg.startsWith("/") ? msg.substring(1) : msg);
    }

    /**
     * Clicks a raw slot of the open window: the top inventory's slots, then the player's own in order.
     * Unless cancelled, an item of the top inventory moves into the player's inventory.
     */
    public InventoryClickEvent click(int slot) {
        Inventory top = openTop;
        if (top == null) throw new IllegalStateException(name + " has no open inventory");
        boolean inTop = slot < top.getSize();
        ItemStack current = inTop ? top.getItem(slot) : inventory.getItem(slot - top.getSize());
        InventoryClickEvent e = server.callEvent(new InventoryClickEvent(this, top, slot, current));
        if (!e.isCancelled() && current != null && inTop) {
            top.setItem(slot, null);
            Map<Integer, ItemStack> left = inventory.addItem(current);
            if (!left.isEmpty()) top.setItem(slot, left.get(0));
        }
        return e;
    }

    /** Dies: drops inventory and armour (as edited by the handlers) as item entities, clears the inventory. */
    public PlayerDeathEvent kill(Player killer) {
        setHealth(0);
        dead = true;
        this.killer = killer;
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack i : inventory.getContents()) if (i != null) drops.add(i.clone());
        for (ItemStack i : inventory.getArmorContents()) if (i != null) drops.add(i.clone());
        String msg = killer == null ? name + " died" : name + " was slain by " + killer.getName();
        PlayerDeathEvent e = server.callEvent(new PlayerDeathEvent(this, drops, msg));
        inventory.clear();
        inventory.setArmorContents(new ItemStack[4]);
        closeInventory();
        for (ItemStack d : e.getDrops()) ((StandInWorld) getWorld()).addEntity(new Entities.ItemImpl(server, location, d));
        if (e.getDeathMessage() != null) server.log(e.getDeathMessage());
        return e;
    }

    /** Comes back to life at the default world's spawn, or where the handlers set the respawn location. */
    public PlayerRespawnEvent respawn() {
        dead = false;
        setHealth(20);
        food = 20;
        setFireTicks(0);
        killer = null;
        PlayerRespawnEvent e = server.callEvent(new PlayerRespawnEvent(this, server.getDefaultWorld().getSpawnLocation()));
        teleport(e.getRespawnLocation());
        return e;
    }

    /** Throws a stack out; unless cancelled it leaves the inventory and lies in the world as an item entity. */
    public PlayerDropItemEvent drop(ItemStack stack) {
        Entities.ItemImpl item = new Entities.ItemImpl(server, location, stack);
        PlayerDropItemEvent e = server.callEvent(new PlayerDropItemEvent(this, item));
        if (!e.isCancelled()) {
            inventory.removeItem(stack.clone());
            ((StandInWorld) getWorld()).addEntity(item);
        }
        return e;
    }

    // ---- Player ----

    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return name; }
    @Override public boolean isOnline() { return online; }

    @Override public void sendMessage(String message) {
        if (message == null) return;
        messages.add(message);
        if (server.isEcho()) System.out.println("[to " + name + "] " + message);
    }

    /** Op status is the server's (kept by name across sessions, as in its ops list). */
    @Override public boolean isOp() { return server.ops.contains(name.toLowerCase()); }
    @Override public void setOp(boolean value) { if (value) server.ops.add(name.toLowerCase()); else server.ops.remove(name.toLowerCase()); }

    /** Explicit grant or revoke, then the most specific granted "x.*", then the plug-ins' permission defaults (op by default). */
    @Override public boolean hasPermission(String perm) {
        String p = perm.toLowerCase();
        if (permissions.containsKey(p)) return permissions.get(p);
        String best = null;
        for (String k : permissions.keySet()) {
            if ((k.equals("*") || k.endsWith(".*") && p.startsWith(k.substring(0, k.length() - 1))) && (best == null || k.length() > best.length())) best = k;
        }
        return best != null ? permissions.get(best) : server.permissionDefault(p, isOp());
    }

    @Override public boolean teleport(Location to) {
        if (to == null || to.getWorld() == null) return false;
        location = to.clone();
        return true;
    }

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    @Override public void setItemInHand(ItemStack i) { inventory.setItemInHand(i); }
    @Override public GameMode getGameMode() { return gameMode; }
    @Override public void setGameMode(GameMode m) { gameMode = m; }

    @Override public InventoryView openInventory(Inventory inv) {
        openTop = inv;
        return new InventoryView() {
            @Override public Inventory getTopInventory() { return inv; }
            @Override public Inventory getBottomInventory() { return inventory; }
        };
    }

    @Override public void closeInventory() { openTop = null; }
    @Override public int getFoodLevel() { return food; }
    @Override public void setFoodLevel(int f) { food = f; }
    @Override public float getExp() { return exp; }
    @Override public void setExp(float e) { exp = e; }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(int l) { level = l; }
    @Override public boolean getAllowFlight() { return allowFlight; }
    @Override public void setAllowFlight(boolean a) { allowFlight = a; if (!a) flying = false; }
    @Override public boolean isFlying() { return flying; }

    @Override public void setFlying(boolean f) {
        if (f && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = f;
    }

    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(boolean s) { sneaking = s; }
    @Override public void updateInventory() {}
    @Override public Scoreboard getScoreboard() { return scoreboard; }

    @Override public void setScoreboard(Scoreboard s) {
        if (s == null) throw new IllegalArgumentException("Scoreboard cannot be null");
        scoreboard = s;
    }

    @Override public void playSound(Location l, Sound s, float volume, float pitch) { soundsHeard.add(new Heard(l.clone(), s, volume, pitch)); }

    @Override public boolean equals(Object o) { return o instanceof StandInPlayer p && p.getUniqueId().equals(getUniqueId()); }
    @Override public int hashCode() { return getUniqueId().hashCode(); }
    @Override public String toString() { return "StandInPlayer{" + name + "}"; }
}
