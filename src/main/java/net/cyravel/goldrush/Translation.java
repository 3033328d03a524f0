/*
 * Looks up a message by key in GoldRush.messages, stripping its color codes.
 */
package net.cyravel.goldrush;

import org.bukkit.ChatColor;

public class Translation {

	public static String __(String key) {
		return ChatColor.stripColor(GoldRush.messages.get(key));
	}

	private Translation() {
	}
}
