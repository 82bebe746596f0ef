// Stand-in for the Bukkit API (1.8.8).
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {
    /** A copy of the firework's effects; setFireworkMeta applies it. */
    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);
}
