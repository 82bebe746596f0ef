package us.dalralix.welcometitle.bukkit;

import org.bukkit.entity.Player;

/**
 * The effect a PlayerWelcomeEvent carries. It runs only when the event is not cancelled.
 */
public interface WelcomeEffect {
    /**
     * Sends the welcome message(s) and effect(s) to the player.
     */
    void welcome(Player p);
}
