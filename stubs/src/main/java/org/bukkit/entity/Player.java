// Stand-in for the Bukkit API (1.8.8): the members of a player that are called here.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Player extends Entity {
    String getName();

    String getDisplayName();

    boolean hasPlayedBefore();

    Location getEyeLocation();

    void sendMessage(String message);
}
