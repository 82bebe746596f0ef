// Stand-in for the Bukkit API (1.8.8).
package org.bukkit;

import org.bukkit.entity.Entity;

public interface World {
    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;
}
