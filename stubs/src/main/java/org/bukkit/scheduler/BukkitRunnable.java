package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitRunnable: a task the stand-in server runs after a delay in ticks.
 */
public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(Plugin plugin, long delay) {
        // No check for a task already scheduled; Bukkit throws IllegalStateException.
        Bukkit.getServer().schedule(this, plugin, delay);
    }

    public void cancel() {
        Bukkit.getServer().cancel(this);
    }
}
