// Stand-in for the Minecraft server: the commands a client packet can carry, written from the plug-in's reflective calls.
package standin.handle;

public enum EnumClientCommand {
    PERFORM_RESPAWN
}
