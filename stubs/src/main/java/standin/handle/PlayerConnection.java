// Stand-in for the Minecraft server: a player's connection, written from the plug-in's reflective calls.
package standin.handle;

import standin.StandInPlayer;

public class PlayerConnection {
    private final StandInPlayer player;

    PlayerConnection(StandInPlayer player) {
        this.player = player;
    }

    /** A client command packet: PERFORM_RESPAWN brings a dead player back as the client's respawn does; anything else changes nothing. */
    public void a(PacketPlayInClientCommand packet) {
        if (packet.command == EnumClientCommand.PERFORM_RESPAWN && player.isDead()) player.respawn();
    }
}
