// Stand-in for a Minecraft server's scheduler: tasks run as ticks pass; any thread may add them.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
    private static class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long due;
        private volatile boolean cancelled;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /** A delay under one tick runs on the next tick; a period of 0 or less runs once. */
    @Override
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // The plugin argument is ignored; Bukkit refuses tasks for a null or disabled plugin.
        Task scheduled = new Task(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled);
            tasks.stream().filter(task -> task.due <= currentTick).forEach(due::add);
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            // A task's exception leaves tick here, where Bukkit logs it and runs the remaining
            // tasks.
            task.runnable.run();
            if (task.period > 0) {
                task.due += task.period;
            } else {
                task.cancel();
            }
        }
    }
}
