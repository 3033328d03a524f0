// Stand-in for the Minecraft server: the client command packet, written from the plug-in's reflective calls.
package standin.handle;

public class PacketPlayInClientCommand {
    final EnumClientCommand command;

    public PacketPlayInClientCommand() {
        this(null);
    }

    public PacketPlayInClientCommand(EnumClientCommand command) {
        this.command = command;
    }
}
