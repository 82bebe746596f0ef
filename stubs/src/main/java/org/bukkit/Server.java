// Stand-in for the Bukkit API (1.8.8): the members of the server that are called here.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    Messenger getMessenger();

    BukkitScheduler getScheduler();

    /** The online player of that name, or null. */
    Player getPlayer(String name);

    List<World> getWorlds();
}
