// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
