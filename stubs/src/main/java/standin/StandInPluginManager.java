// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.lang.reflect.*;
import java.util.*;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.event.*;
import org.bukkit.plugin.*;

/** Plug-in registry and event delivery. */
public class StandInPluginManager implements PluginManager {
    /** What a JavaPlugin's constructor picks up while the loader constructs it. */
    public record Loading(Server server, PluginDescriptionFile description, ClassLoader classLoader) {}
    public static final ThreadLocal<Loading> LOADING = new ThreadLocal<>();

    private record Registration(Plugin plugin, Listener listener, Method method, Class<?> type, EventHandler info, long seq) {}

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registration> handlers = new ArrayList<>();
    private long seq;

    /** A logger printing one line per record to standard output. */
    public static Logger logger(String name) {
        Logger l = Logger.getLogger("standin." + name);
        if (l.getHandlers().length == 0) {
            l.setUseParentHandlers(false);
            l.addHandler(new Handler() {
                final SimpleFormatter f = new SimpleFormatter();
                @Override public void publish(LogRecord r) {
                    System.out.println("[" + name + "] " + (r.getLevel().intValue() > 800 ? r.getLevel() + ": " : "") + f.formatMessage(r));
                    if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
                }
                @Override public void flush() { System.out.flush(); }
                @Override public void close() {}
            });
        }
        return l;
    }

    void add(Plugin p) { plugins.put(p.getName(), p); }
    List<Plugin> list() { return new ArrayList<>(plugins.values()); }

    void unregister(Plugin p) { handlers.removeIf(r -> r.plugin == p); }
    void clear() { plugins.clear(); handlers.clear(); }

    @Override public Plugin getPlugin(String name) { return plugins.get(name); }
    @Override public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
    @Override public boolean isPluginEnabled(String name) { Plugin p = plugins.get(name); return p != null && p.isEnabled(); }

    /** Registers the public @EventHandler methods with one Event parameter. */
    @Override public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException here, but this stub throws
        // IllegalStateException, so code that catches the Bukkit type will not catch it.
        if (plugin == null || !plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        // Only the public methods from getMethods are scanned, whereas Bukkit's loader also takes
        // the listener class's own non-public handler methods.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]) || m.isBridge()) continue;
            m.setAccessible(true);
            handlers.add(new Registration(plugin, listener, m, m.getParameterTypes()[0], info, seq++));
        }
    }

    /** Every handler whose parameter accepts the event, by priority then registration; a throwing handler does not stop the rest. */
    @Override public void callEvent(Event event) {
        List<Registration> list = new ArrayList<>();
        // Matching by isInstance sends an event to every handler declared for one of its
        // supertypes, whereas Bukkit delivers only to the handlers in the HandlerList that the
        // event itself returns.
        for (Registration r : handlers) if (r.type.isInstance(event)) list.add(r);
        list.sort(Comparator.comparingInt((Registration r) -> r.info.priority().ordinal()).thenComparingLong(r -> r.seq));
        for (Registration r : list) {
            if (!r.plugin.isEnabled()) continue;
            if (r.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException e) {
                System.err.println("[Server] Could not pass event " + event.getEventName() + " to " + r.plugin.getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
