// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.util.*;
import org.bukkit.command.ConsoleCommandSender;

/** The server console: op, every permission; messages are kept and printed. */
public class StandInConsole implements ConsoleCommandSender {
    private final StandInServer server;
    private final List<String> messages = new ArrayList<>();

    StandInConsole(StandInServer server) { this.server = server; }

    public List<String> getMessages() { return messages; }
    @Override public void sendMessage(String m) {
        if (m == null) return;
        messages.add(m);
        System.out.println(m);
    }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String p) { return true; }
    @Override public boolean isOp() { return true; }
}
