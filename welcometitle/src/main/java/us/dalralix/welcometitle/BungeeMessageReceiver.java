/*
 * Handles messages that arrive on the BungeeCord plugin channel. Each message is decoded as a
 * subchannel and a player name. It acts only on the WelcomeTitle subchannel and only for a name
 * already queued in WelcomeTitleBukkit.welcomePlayers. For such a player it takes the entry out of
 * that shared map and shows the new or returning title. The constructor sets the static plugin
 * that every later call uses to look the player up.
 */
package us.dalralix.welcometitle;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

class BungeeMessageReceiver implements PluginMessageListener {
    private static final String CHANNEL = "BungeeCord";
    private static final String CHANNEL_SUB = "WelcomeTitle";

    private static JavaPlugin plugin = null;

    BungeeMessageReceiver(JavaPlugin plugin) {
        BungeeMessageReceiver.plugin = plugin; //Initialize main plugin class field
        plugin.getLogger().info("MESSAGER INITIALIZED");
    }

    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        if (!channel.equals(CHANNEL)) {
            return;
        }

        JoinPluginMessageWrapper pluginMessage = new JoinPluginMessageWrapper(message);

        //Return/break unless on correct channel
        if (!pluginMessage.getSubchannel().equals(CHANNEL_SUB)) {
            return;
        }
        //Make sure player is in the pending welcome map
        String pName = pluginMessage.getPlayer();
        if (!WelcomeTitleBukkit.welcomePlayers.containsKey(pName)) {
            return;
        }
        //Do the welcoming
        boolean isNew = WelcomeTitleBukkit.welcomePlayers.get(pName);
        // The entry is removed before welcoming, so a repeated message for the same name finds
        // nothing and does nothing.
        WelcomeTitleBukkit.welcomePlayers.remove(pName);
        WelcomeTitleBukkit.welcome(plugin.getServer().getPlayer(pName),
                isNew?WelcomeTitleBukkit.titleMainNew:WelcomeTitleBukkit.titleMain,
                isNew?WelcomeTitleBukkit.titleSubNew:WelcomeTitleBukkit.titleSub
            );
    }
}
