package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI, which no registry serves: it fills %player_name%.
 */
public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        // Only %player_name% is filled; PlaceholderAPI fills the placeholders of every installed
        // expansion.
        return text.replace("%player_name%", player.getName());
    }
}
