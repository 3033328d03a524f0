// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player wrote the lines of a sign; the lines as left by the handlers go on the sign. */
public class SignChangeEvent extends BlockEvent implements Cancellable {
    private final Player player;
    private final String[] lines;
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean c) { cancelled = c; }
    public SignChangeEvent(Block block, Player player, String[] lines) {
        super(block);
        this.player = player;
        this.lines = new String[4];
        for (int i = 0; i < 4; i++) this.lines[i] = lines != null && i < lines.length && lines[i] != null ? lines[i] : "";
    }
    public Player getPlayer() { return player; }
    public String[] getLines() { return lines; }
    public String getLine(int i) { return lines[i]; }
    public void setLine(int i, String line) { lines[i] = line == null ? "" : line; }
}
