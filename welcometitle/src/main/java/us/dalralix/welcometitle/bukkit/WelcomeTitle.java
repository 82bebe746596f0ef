/*
 * Plugin entry point: detects PlaceholderAPI, writes the bundled config if none exists, loads it
 * into a WelcomeConfig, and builds one effect and one pending-welcome manager. These are shared by
 * the join listener and, in Bungee mode, the BungeeCord channel receiver.
 */
package us.dalralix.welcometitle.bukkit;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.plugin.java.JavaPlugin;

public class WelcomeTitle extends JavaPlugin {
    @Override
    public void onEnable() {
        boolean papiEnabled = false;

        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            papiEnabled = true;
            getLogger().info("Hooked PlaceholderAPI version " + PlaceholderAPIPlugin.getInstance().getDescription().getVersion());
        } else {
            getLogger().info("PlaceholderAPI not found, only built-in placeholders will work.");
        }

        // Must come before getConfig so that a first run reads the bundled defaults.
        saveDefaultConfig();

        WelcomeConfig config = WelcomeConfig.fromConfig(getConfig(), getLogger());

        WelcomeEffect welcomeEffect = new WelcomeEffectImpl(this, papiEnabled, config);
        PlayerWelcomeManager welcomeManager = new PlayerWelcomeManager();

        // Channels are registered only in Bungee mode, the same case in which the join listener
        // queues players in the manager instead of welcoming them directly.
        if (config.isBungeeEnabled()) {
            registerChannels(welcomeEffect, welcomeManager);
        }

        getServer().getPluginManager().registerEvents(new PlayerJoinListener(config, welcomeEffect, welcomeManager),
                this);
    }

    private void registerChannels(WelcomeEffect welcomeEffect, PlayerWelcomeManager welcomeManager) {
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord",
                new BungeeMessageReceiver(this, welcomeManager, welcomeEffect));
    }

    @Override
    public void onDisable() {
        getServer().getMessenger().unregisterIncomingPluginChannel(this);
    }
}
