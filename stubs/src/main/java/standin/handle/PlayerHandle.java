// Stand-in for the Minecraft server: the server-side object behind a player, written from the plug-in's reflective calls.
package standin.handle;

import standin.StandInPlayer;

/** What StandInPlayer.getHandle() returns; its connection takes the packets a client would send. */
public class PlayerHandle {
    public final PlayerConnection playerConnection;

    public PlayerHandle(StandInPlayer player) {
        playerConnection = new PlayerConnection(player);
    }
}
