// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.util.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.*;

/** Runs tasks at their tick, in order of due tick then of scheduling; all on the ticking thread. */
public class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick, order;
    private int nextId = 1;

    final class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable body;
        final long period, seq = order++;
        long due;
        boolean cancelled;

        Task(Plugin owner, Runnable body, long delay, long period) {
            if (owner == null || body == null) throw new IllegalArgumentException("Plugin and task cannot be null");
            // Bukkit throws IllegalPluginAccessException for a disabled plug-in, but this stub
            // throws IllegalStateException.
            if (!owner.isEnabled()) throw new IllegalStateException("Plugin " + owner.getName() + " attempted to register a task while disabled");
            this.owner = owner;
            this.body = body;
            this.due = tick + Math.max(1, delay);
            this.period = period;
            tasks.add(this);
        }

        @Override public int getTaskId() { return id; }
        @Override public void cancel() { cancelled = true; }
    }

    public long getCurrentTick() { return tick; }

    /** One server tick: runs the due tasks. */
    public void tick() {
        // Time moves only when tick() is called, not on a server loop of 20 ticks a second, so
        // tasks run only as fast as the caller ticks.
        tick++;
        List<Task> due = new ArrayList<>();
        for (Task t : tasks) if (!t.cancelled && t.due <= tick) due.add(t);
        due.sort(Comparator.comparingLong((Task t) -> t.due).thenComparingLong(t -> t.seq));
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.body.run();
            } catch (Throwable e) {
                System.err.println("[Server] Task #" + t.id + " of " + t.owner.getName() + " threw an exception");
                e.printStackTrace();
            }
            if (t.period > 0) t.due = tick + t.period;
            else t.cancelled = true;
        }
        tasks.removeIf(t -> t.cancelled);
    }

    @Override public int scheduleSyncDelayedTask(Plugin p, Runnable r, long delay) { return new Task(p, r, delay, 0).id; }
    @Override public int scheduleSyncDelayedTask(Plugin p, Runnable r) { return new Task(p, r, 0, 0).id; }
    @Override public int scheduleSyncRepeatingTask(Plugin p, Runnable r, long delay, long period) { return new Task(p, r, delay, Math.max(1, period)).id; }
    @Override public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return new Task(p, r, delay, 0); }
    @Override public void cancelTask(int id) { for (Task t : tasks) if (t.id == id) t.cancelled = true; }
    void cancelTasks(Plugin p) { for (Task t : tasks) if (p == null || t.owner == p) t.cancelled = true; }
}
