package tasks;

import socket.SerialThread;

/**
 * Written from its callers in the visitor-chat SDK's socket (SerialThread): a task queued on the
 * serial thread. Kind 5 runs it, then counts it done; when none is left the executor is shut down,
 * and the next task starts a new one.
 */
public final class PendingTask implements Runnable {
    public final Runnable task;
    public final int kind;

    public PendingTask(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            synchronized (SerialThread.class) {
                SerialThread.pendingCount--;
                if (SerialThread.pendingCount == 0) {
                    SerialThread.executor.shutdown();
                    SerialThread.executor = null;
                    SerialThread.serialThread = null;
                }
            }
        }
    }
}
