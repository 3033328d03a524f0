// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;
import org.bukkit.plugin.Plugin;

/**
 * Starts the stand-in server in the working directory: loads and enables plugins/*.jar, then ticks 20 times a
 * second while running console command lines read from standard input. At end of input it runs the pending
 * lines, 40 more ticks, and stops.
 */
public final class Main {
    private static final String EOF = "\u0000EOF";

    public static void main(String[] args) throws InterruptedException {
        File dir = new File("plugins");
        dir.mkdirs();
        StandInServer server = StandInServer.start();
        server.setEcho(true);
        server.loadPlugins(dir);
        server.enablePlugins();
        var names = server.getPluginManager().list().stream().map(Plugin::getName).collect(Collectors.joining(", "));
        System.out.println("Done! Server started with " + server.getPluginManager().list().size() + " plug-in(s): " + names);

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(EOF);
        }, "console-reader");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        boolean done = false;
        while (!done) {
            for (String l; (l = lines.poll()) != null; ) {
                if (l.equals(EOF)) { done = true; break; }
                l = l.trim();
                if (l.startsWith("/")) l = l.substring(1);
                if (!l.isEmpty()) server.dispatchCommand(server.getConsoleSender(), l);
            }
            server.tick(1);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0 && !done) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        server.tick(40);
        server.shutdown();
        System.out.flush();
        System.exit(0);
    }
}
