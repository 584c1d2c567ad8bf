package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: the translation of '&amp;' codes is handed on to the real
 * bungeecord-chat.
 */
public final class ChatColor {
    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
