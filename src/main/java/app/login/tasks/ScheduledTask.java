package app.login.tasks;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import app.config3.ActivityHost;
import app.manager.AppManager;
import app.util2.Durations;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Scheduled task
 *
 */
public class ScheduledTask implements ActivityHost {

    /**
     * Runnable task
     */
    public final Runnable task;

    private static ScheduledFuture<?> future;

    /**
     * Scheduled task constructor
     *
     * @param task task
     */
    public ScheduledTask(PostLoginTask postLoginTask, Runnable task) {
        this.task = task;
    }

    /**
     * Schedules the task to run right away and then repeatedly with a fixed delay
     */
    @Override
    public void onConfigChanged(ConfigAction configAction, ConfigAction actionSet) {
        final AppManager appManager = AppManager.getInstance();
        // Initial delay 0 runs the task at once. Each later run starts Durations.RETRY_DELAY
        // seconds after the previous one ends, so runs never overlap. Every call, also on a later
        // login's task, replaces the previous schedule.
        if (future != null) {
            future.cancel(false);
        }
        future = appManager.scheduler.scheduleWithFixedDelay(task, 0L, Durations.RETRY_DELAY, TimeUnit.SECONDS);
    }
}
