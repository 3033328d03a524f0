// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.command;


public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean hasPermission(String permission);
    boolean isOp();
}
