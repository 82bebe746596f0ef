// Stand-in for the Bukkit API (1.8.8).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
