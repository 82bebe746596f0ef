/*
 * Receives plugin messages on the BungeeCord channel and parses each payload with
 * JoinMessageWrapper. When the subchannel matches, it takes the named player's entry out of the
 * shared PlayerWelcomeManager and plays the welcome effect for them. A message only has an effect
 * if an entry for that name was put into the manager beforehand.
 */
package us.dalralix.welcometitle.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

import us.dalralix.welcometitle.messaging.JoinMessageWrapper;

public class BungeeMessageReceiver implements PluginMessageListener {

	private static final String CHANNEL = "BungeeCord";
	private static final String CHANNEL_SUB = "WelcomeTitle";

	private JavaPlugin plugin;
	private PlayerWelcomeManager welcomeManager;
	private WelcomeEffect effect;

	BungeeMessageReceiver(JavaPlugin plugin, PlayerWelcomeManager welcomeManager, WelcomeEffect effect) {
		this.plugin = plugin;
		this.welcomeManager = welcomeManager;
		this.effect = effect;
	}

	/**
	 * Welcomes the player named in the message if a welcome was queued for
	 * them on join.
	 */
	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		if (!channel.equals(CHANNEL)) {
			return;
		}
		JoinMessageWrapper pluginMessage = new JoinMessageWrapper(message);
		if (pluginMessage.getSubchannel().equals(CHANNEL_SUB)) {
			final String pName = pluginMessage.getPlayer();
			// Removing the entry instead of reading it means a repeated message for the same name
			// produces no second welcome; null means nothing was queued.
			final Boolean isNew = welcomeManager.remove(pName);
			if (isNew == null) {
				return;
			}
			effect.welcome(plugin.getServer().getPlayer(pName));
		}
	}

}
