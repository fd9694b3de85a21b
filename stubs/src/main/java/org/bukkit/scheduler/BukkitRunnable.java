// Paper stand-in.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskLater(Plugin plugin, long delay) { return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay); }
    /**
     * Before scheduling this throws NullPointerException; Bukkit throws IllegalStateException.
     */
    public void cancel() { task.cancel(); }
}
