/*
 * Thread type plus static dispatch: execute runs a task inline when called on the recorded
 * serialThread, otherwise counts it and queues it, wrapped in a PendingTask, on an executor
 * created on first use from a shared NamedThreadFactory.
 */
package socket;

import tasks.PendingTask;

import threading.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs tasks one after another on a shared single-thread executor; a task
// submitted from the serial thread itself runs immediately.
public final class SerialThread extends Thread {

    public static SerialThread serialThread;

    public static ExecutorService executor;

    public static int pendingCount = 0;

    public static final NamedThreadFactory threadFactory = new NamedThreadFactory(2);

    public static void execute(Runnable task) {
        if (Thread.currentThread() == serialThread) {
            task.run();
        } else {
            Executor target;
            // The class lock makes concurrent first calls create a single executor; submission
            // happens after the lock is released.
            synchronized (SerialThread.class) {
                pendingCount++;
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(threadFactory);
                }
                target = executor;
            }
            target.execute(new PendingTask(task, 5));
        }
    }

    public SerialThread(Runnable task) {
        super(task);
    }
}
