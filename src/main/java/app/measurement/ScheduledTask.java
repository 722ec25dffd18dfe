package app.measurement;

import android.os.Handler;

import app.common.Preconditions;
import app.handler.ServiceHandler;

public abstract class ScheduledTask {

    /** The runnable posted to the handler. */
    public final app.tasks2.TaskRunner runnable;

    /** Context supplying the clock, the log and the looper. */
    public final ServiceContext context;

    /** The handler, shared by all scheduled tasks. */
    public static volatile ServiceHandler handler;
    /**
     * Wall-clock time of the last schedule call; cancel resets it to 0.
     */
    public volatile long scheduledTime;

    /**
     * Creates a task bound to the given context.
     *
     * @param a the context
     */
    public ScheduledTask(ServiceContext a) {
        Preconditions.checkNotNull(a);
        context = a;
        runnable = new app.tasks2.TaskRunner(8, this, a, false);
    }

    /** Cancels any pending run. */
    public final void cancel() {
        scheduledTime = 0L;
        getHandler().removeCallbacks(runnable);
    }

    /**
     * Schedules a run after the given delay; a negative delay only cancels.
     *
     * @param j the delay in milliseconds
     */
    public final void schedule(long j) {
        // Cancelling first keeps at most one pending post per task, and a negative delay leaves it
        // cancelled.
        cancel();
        if (j >= 0) {
            final ServiceContext lp = this.context;
            lp.getClock().getClass();
            scheduledTime = System.currentTimeMillis();
            // A failed post is only logged, and scheduledTime stays set.
            if (!getHandler().postDelayed(runnable, j)) {
                lp.getLog().error.log(j, "Failed to schedule delayed post. time");
            }
        }
    }

    public abstract void run();

    /**
     * Gets the handler, creating it on first use.
     *
     * @return the handler
     */
    public final Handler getHandler() {
        // Double-checked locking; the volatile field lets other threads see the handler only fully
        // built. One main-looper handler serves every subclass.
        if (handler != null) {
            return handler;
        }
        synchronized (ScheduledTask.class) {
            if (handler == null) {
                handler = new ServiceHandler(
                        context.getContext().getMainLooper(), 5);
            }
            return handler;
        }
    }
}
