/*
 * Runs on the main handler after an activity pause and forwards itself, wrapped in a TaskRunner,
 * to the host's worker scheduler.
 */
package app.measurement;

import app.scheduling.Callback;

public final class DelayedCheckTask implements Runnable {
    /**
     * Wall-clock time when the pause was handled.
     */
    public final long startTime;
	public final Callback owner;
    public final long pausedTime;

    public DelayedCheckTask(Callback callback, long j, long j2) {
        this.owner = callback;
        this.startTime = j;
        this.pausedTime = j2;
    }

    @Override
    public final void run() {
        WorkerScheduler scheduler = ((ServiceHost) ((HandlerManager) this.owner.owner).target).scheduler;
        ServiceHost.verifyReady(scheduler);
        scheduler.post(new app.util.TaskRunner(14, this));
    }
}
