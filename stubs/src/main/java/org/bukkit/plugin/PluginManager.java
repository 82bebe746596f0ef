// Stand-in for the Bukkit API (1.8.8): the members of the plug-in manager that plug-ins call here.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    boolean isPluginEnabled(String name);

    /** Registers each method of the listener that is marked @EventHandler and takes one event. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Hands the event to its handlers in the order they were registered. */
    void callEvent(Event event);
}
