// Stand-in for Bukkit's BukkitTask: what the scheduler returns (nothing here calls it).
package org.bukkit.scheduler;

public interface BukkitTask {
}
