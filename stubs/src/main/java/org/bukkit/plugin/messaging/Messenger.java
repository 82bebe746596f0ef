// Stand-in for the Bukkit API (1.8.8): the plugin message channels between the server and the proxy.
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface Messenger {
    void registerOutgoingPluginChannel(Plugin plugin, String channel);

    PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel,
            PluginMessageListener listener);

    void unregisterIncomingPluginChannel(Plugin plugin);

    /** Hands a message that arrived through the player's connection to the listeners of its channel. */
    void dispatchIncomingMessage(Player source, String channel, byte[] message);
}
