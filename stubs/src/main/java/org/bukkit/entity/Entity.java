// Stand-in for the Bukkit API (1.8.8).
package org.bukkit.entity;

public interface Entity {
    void remove();
}
