// Stand-in for the Bukkit API (1.8.8).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server's thread after the delay, in ticks (20 a second). */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
