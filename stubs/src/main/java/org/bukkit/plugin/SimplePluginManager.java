// Stand-in for the Bukkit API (1.8.8): the server's plug-ins by name and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public final class SimplePluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** The plug-ins in the order they were added. */
    public List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared by the listener's own class count, and EventHandler priority and
        // ignoreCancelled are not read, so handlers run in registration order, while Bukkit also
        // finds inherited public handlers and orders them by priority.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (method.isAnnotationPresent(EventHandler.class) && parameters.length == 1
                    && Event.class.isAssignableFrom(parameters[0])) {
                method.setAccessible(true);
                handlerList(parameters[0]).register(handler(listener, method, plugin));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Consumer<Event> handler : new ArrayList<>(event.getHandlers().getRegisteredListeners())) {
            handler.accept(event);
        }
    }

    private static HandlerList handlerList(Class<?> eventClass) {
        try {
            return (HandlerList) eventClass.getMethod("getHandlerList").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(eventClass.getName() + " has no static getHandlerList method", e);
        }
    }

    private static Consumer<Event> handler(Listener listener, Method method, Plugin plugin) {
        return event -> {
            try {
                method.invoke(listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to "
                        + plugin.getName());
                e.printStackTrace();
            }
        };
    }
}
