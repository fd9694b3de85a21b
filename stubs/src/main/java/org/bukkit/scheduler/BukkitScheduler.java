// Paper stand-in: tasks run by tick; "async" ones on the next tick, on a thread the tick waits for.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1, 0); }
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return runTask(plugin, () -> join(new Thread(task))); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }
    public void cancelTasks(Plugin plugin) { tasks.forEach(t -> t.cancelled |= t.owner == plugin); }

    // A period under 1 runs the task once.
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(plugin, task, tick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    // Stand-in only: runs the due tasks, in scheduling order.
    public void tick() {
        tick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (!task.cancelled && task.due <= tick) {
                try {
                    task.task.run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().report(e);
                }
                task.due += task.period;
                task.cancelled |= task.period < 1;
            }
        }
        tasks.removeIf(t -> t.cancelled);
    }

    private static void join(Thread thread) {
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
