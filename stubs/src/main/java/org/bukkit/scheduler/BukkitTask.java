// Paper stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * A class without getTaskId or isCancelled, unlike Bukkit's interface.
 */
public class BukkitTask {
    final Plugin owner;
    final Runnable task;
    final long period;
    long due;
    boolean cancelled;

    BukkitTask(Plugin owner, Runnable task, long due, long period) {
        this.owner = owner;
        this.task = task;
        this.due = due;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
}
