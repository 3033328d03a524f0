// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit.block;

public interface Sign extends BlockState {
    String[] getLines();
    String getLine(int index);
    void setLine(int index, String line);
}
