// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean isOnline();
}
