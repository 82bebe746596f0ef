// Stand-in for the Bukkit API (1.8.8): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
