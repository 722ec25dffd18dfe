/*
 * Worker thread for a TaskDispatcher. It takes a permit from the dispatcher's semaphore, drains
 * its own queue of SessionConfigBuilder tasks, and exits once the queue is still empty after a
 * timed wait. shutdown returns the permit, wakes threads waiting on dispatchLock and clears
 * whichever dispatcher field points at this thread.
 */
package app.measurement;

import android.os.Process;

import java.util.AbstractQueue;
import java.util.concurrent.BlockingQueue;

import preconditions.BundleValidator;

public final class TaskSchedulerThread extends Thread {

    public final TaskDispatcher owner;
    /**
     * Set once shutdown has run, so the second call from the finally block in run does not release
     * a second permit.
     */
    public boolean quitting = false;
    public final Object lock;
    public final AbstractQueue taskQueue;

    public TaskSchedulerThread(TaskDispatcher owner, String name, BlockingQueue blockingQueue) {
        this.owner = owner;
        BundleValidator.checkNotNull(blockingQueue);
        this.lock = new Object();
        this.taskQueue = (AbstractQueue) blockingQueue;
        setName(name);
    }

    public final void shutdown() {
        TaskDispatcher dispatcher = this.owner;
        synchronized (dispatcher.dispatchLock) {
            if (!this.quitting) {
                dispatcher.permits.release();
                dispatcher.dispatchLock.notifyAll();
                if (this == dispatcher.schedulerThread) {
                    dispatcher.schedulerThread = null;
                } else if (this == dispatcher.networkThread) {
                    dispatcher.networkThread = null;
                } else {
                    LogSink log3 = ((ServiceHost) dispatcher.host).logSink;
                    ServiceHost.ensureInitialized(log3);
                    log3.error.log("Current scheduler thread is neither worker nor network");
                }
                this.quitting = true;
            }
        }
    }

    @Override
    public final void run() {
        int acquired = 0;
        // An interrupt while waiting for a permit is logged and the acquire retried, so the loop
        // only ends with a permit held.
        while (acquired == 0) {
            try {
                this.owner.permits.acquire();
                acquired = 1;
            } catch (InterruptedException e) {
                LogSink logSink = ((ServiceHost) this.owner.host).logSink;
                ServiceHost.ensureInitialized(logSink);
                logSink.warning.logWith(e, String.valueOf(getName()).concat(" was interrupted"));
            }
        }
        try {
            // The starting priority is read once, so a highPriority task gets it back even after
            // earlier tasks dropped the thread to 10.
            int threadPriority = Process.getThreadPriority(Process.myTid());
            while (true) {
                SessionConfigBuilder task = (SessionConfigBuilder) this.taskQueue.poll();
                if (task != null) {
                    // background priority unless the task asks to keep the current one
                    Process.setThreadPriority(true != task.highPriority ? 10 : threadPriority);
                    task.run();
                } else {
                    Object monitor = this.lock;
                    synchronized (monitor) {
                        // Rechecking under the lock skips the sleep when a task arrived after
                        // poll; otherwise the thread waits up to 30000 ms.
                        if (this.taskQueue.peek() == null) {
                            try {
                                monitor.wait(30000);
                            } catch (InterruptedException e) {
                                LogSink logSink2 = ((ServiceHost) this.owner.host).logSink;
                                ServiceHost.ensureInitialized(logSink2);
                                logSink2.warning.logWith(e, String.valueOf(getName()).concat(" was interrupted"));
                            }
                        }
                    }
                    // The final emptiness check and shutdown share dispatchLock, so deciding to
                    // quit and clearing the dispatcher's reference happen as one step.
                    synchronized (this.owner.dispatchLock) {
                        if (this.taskQueue.peek() == null) {
                            shutdown();
                            return;
                        }
                    }
                }
            }
        } finally {
            // Ensures the permit is returned even if a task throws.
            shutdown();
        }
    }
}
