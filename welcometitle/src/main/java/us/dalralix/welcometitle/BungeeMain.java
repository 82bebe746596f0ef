package us.dalralix.welcometitle;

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

/**
 * Proxy side: a player is marked for 1000 ms after login, so only their first server connection
 * sends a welcome message.
 */
public class BungeeMain extends Plugin implements Listener {
    Set<ProxiedPlayer> newlyJoined = new HashSet<>();

    @Override
    public void onEnable() {
        getProxy().getPluginManager().registerListener(this, this);
    }

    @Override
    public void onDisable() {
    }

    @EventHandler
    public void onProxyConnect(PostLoginEvent e) { //Works for new players AND old ones
        final ProxiedPlayer player = e.getPlayer();

        newlyJoined.add(player); //Put player into Set

        //Schedule task to remove the new player from the Set
        getProxy().getScheduler().schedule(this, new Runnable() {
            public void run() {
                newlyJoined.remove(player);
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    @EventHandler
    public void onJoin(ServerConnectedEvent e) {
        final ProxiedPlayer player = e.getPlayer();

        // Server switches after the 1000 ms window find the player already removed from the set,
        // so they send nothing.
        if (newlyJoined.contains(player)) { //If join was triggered shortly after PostLoginEvent
            //Run a task to send the plugin message
            getProxy().getScheduler().schedule(this, new Runnable() {
                public void run() {
                    //Send join event to sub-servers
                    sendPlayerJoin(player);
                }
            }, 10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Channel "BungeeCord" and subchannel "WelcomeTitle" must match BungeeMessageReceiver's
     * constants, or the message is dropped.
     */
    private void sendPlayerJoin(ProxiedPlayer p) {
        Server server = p.getServer();

        //Create message wrapper instance and fill fields
        JoinPluginMessageWrapper pluginMessage = new JoinPluginMessageWrapper();
        pluginMessage.setPlayer(p.getName());
        pluginMessage.setSubchannel("WelcomeTitle");

        //Convert message wrapper instance to byte array and send to server
        server.sendData("BungeeCord", pluginMessage.toByteArray());
    }
}
