package us.dalralix.welcometitle.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
    private final WelcomeConfig config;
    private final WelcomeEffect welcomeEffect;
    private final PlayerWelcomeManager welcomeManager;

    public PlayerJoinListener(WelcomeConfig config, WelcomeEffect welcomeEffect, PlayerWelcomeManager welcomeManager) {
        this.config = config;
        this.welcomeManager = welcomeManager;
        this.welcomeEffect = welcomeEffect;
    }

    /**
     * Sends a welcome to the joining player, or queues it when Bungee is
     * enabled.
     *
     * If the config is set to only welcome new players, no welcome message will
     * send if the player has joined before.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // A returning player is welcomed only when onlynewplayers is off. In Bungee mode nothing
        // is shown here: the name is queued with whether this is a first visit, and the welcome
        // waits for the proxy's message.
        if (p.hasPlayedBefore()) {
            if (!config.isOnlyFirstTime()) {
                if (config.isBungeeEnabled()) {
                    welcomeManager.put(p.getName(), false);
                } else {
                    welcome(p);
                }
            }
        } else {
            if (config.isBungeeEnabled()) {
                welcomeManager.put(p.getName(), true);
            } else {
                welcome(p);
            }
        }
    }

    /**
     * Fires PlayerWelcomeEvent first, so a listener that cancels it stops the title and the
     * firework alike.
     */
    private void welcome(Player p) {
        PlayerWelcomeEvent event = new PlayerWelcomeEvent(p, welcomeEffect);
        Bukkit.getPluginManager().callEvent(event);

        if (!event.isCancelled()) {
            event.getEffect().welcome(p);
        }
    }
}
