package us.dalralix.welcometitle.bungee;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

import us.dalralix.welcometitle.messaging.JoinMessageWrapper;

public class BungeeJoinListener implements Listener {

    private final Plugin plugin;
    /**
     * Players whose proxy login happened within the last second; only these get a welcome message
     * on server connect.
     */
    private Set<ProxiedPlayer> newlyJoined = new HashSet<>();

    BungeeJoinListener(Plugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onProxyConnect(PostLoginEvent e) {
        final ProxiedPlayer player = e.getPlayer();
        // add returns false for a player already in the set, so a repeated login schedules no
        // second removal.
        if (newlyJoined.add(player)) {
            // Player has not yet joined the server, so add to list.
            plugin.getProxy().getScheduler().schedule(plugin, new Runnable() {
                @Override
                public void run() {
                    // After 1000 ms the player drops out, so later server switches send nothing.
                    newlyJoined.remove(player);
                }
            }, 1000, TimeUnit.MILLISECONDS);
        }
    }

    @EventHandler
    public void onJoin(ServerConnectedEvent e) {
        final ProxiedPlayer player = e.getPlayer();
        // The join message is sent 10 ms after the connect event, not from inside the handler.
        if (newlyJoined.contains(player)) {
            plugin.getProxy().getScheduler().schedule(plugin, new Runnable() {
                @Override
                public void run() {
                    sendPlayerJoin(player);
                }
            }, 10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Sends a join message on the "WelcomeTitle" subchannel to the server a
     * player is on.
     * 
     * @param p
     *            - The ProxiedPlayer to send the player join to, as well as
     *            player to send
     */
    private static void sendPlayerJoin(ProxiedPlayer p) {
        Server server = p.getServer();
        JoinMessageWrapper pluginMessage = new JoinMessageWrapper();
        pluginMessage.setPlayer(p.getName());
        pluginMessage.setSubchannel("WelcomeTitle");
        // Sent on the "BungeeCord" channel; the payload carries "WelcomeTitle" as its subchannel.
        server.sendData("BungeeCord", pluginMessage.toByteArray());
    }
}
