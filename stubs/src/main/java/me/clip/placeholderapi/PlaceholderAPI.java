// Stand-in for PlaceholderAPI: the player placeholders %player_name% and %player_displayname%.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        // Only these two placeholders are replaced here, unlike PlaceholderAPI, which fills every
        // registered placeholder.
        return text.replace("%player_name%", player.getName()).replace("%player_displayname%",
                player.getDisplayName());
    }
}
