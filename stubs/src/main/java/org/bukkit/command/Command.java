// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name, usage;
    private final List<String> aliases;

    protected Command(String name, String usage, List<String> aliases) {
        this.name = name;
        this.usage = usage == null ? "/<command>" : usage;
        this.aliases = List.copyOf(aliases);
    }

    public String getName() { return name; }
    public String getUsage() { return usage; }
    public List<String> getAliases() { return aliases; }

    /** Runs the command for a sender; label is the name or alias as typed. */
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
