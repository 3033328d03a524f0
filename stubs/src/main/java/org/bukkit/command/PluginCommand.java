// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, List<String> aliases, Plugin owner) {
        super(name, usage, aliases);
        this.owner = owner;
    }

    public Plugin getPlugin() { return owner; }
    public void setExecutor(CommandExecutor e) { executor = e; }
    public CommandExecutor getExecutor() { return executor; }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Bukkit checks the permission first and throws a CommandException for a disabled plug-in;
        // this stub only messages the sender.
        if (!owner.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "': plug-in " + owner.getName() + " is disabled.");
            return true;
        }
        boolean ok;
        try {
            // In Bukkit the executor defaults to the owning plug-in rather than null.
            ok = executor != null && executor.onCommand(sender, this, label, args);
        } catch (Throwable t) {
            t.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!ok && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return ok;
    }
}
