// Stand-in for the Bukkit API (1.8.8): values read by dotted path, such as "firework.type".
package org.bukkit.configuration;

import java.util.List;

public interface ConfigurationSection {
    /** The value at the path as text, or null. */
    String getString(String path);

    /** The number at the path, or 0. */
    int getInt(String path);

    /** The boolean at the path, or false. */
    boolean getBoolean(String path);

    /** The list at the path, each element as text, or an empty list. */
    List<String> getStringList(String path);

    /** The section at the path, or null. */
    ConfigurationSection getConfigurationSection(String path);
}
