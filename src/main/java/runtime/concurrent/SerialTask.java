/*
 * Gives each pool thread its own task queue and runs nested submissions one after another instead
 * of recursively. Kind 1 installs a fresh ArrayDeque in the WorkerPool.taskQueue thread-local,
 * then runs the wrapped runnable. Kind 0 needs that queue to be present already; it appends its
 * runnable and drains the queue only if it was the sole entry.
 */
package runtime.concurrent;

import java.util.ArrayDeque;
import java.util.Deque;

import com.google.android.gms.common.internal.Preconditions;

public final class SerialTask implements Runnable {
    public final int kind;
    public final Runnable runnable;

    public SerialTask(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ThreadLocal threadLocal = WorkerPool.taskQueue;
                threadLocal.set(new ArrayDeque());
                this.runnable.run();
                break;
            case 0:
                // Kind 0 must run on a thread where a kind 1 task has set the queue, or
                // checkNotNull throws.
                Deque deque = (Deque) WorkerPool.taskQueue.get();
                Preconditions.checkNotNull(deque);
                Runnable runnable = this.runnable;
                deque.add(runnable);
                // Only the outermost call drains the queue; nested calls just enqueue
                if (deque.size() <= 1) {
                    // Example: A runs and submits B while running, so the queue holds A and B and
                    // B is only enqueued. When A returns, A is removed, peekFirst gives B, and B
                    // runs on this same loop.
                    while (true) {
                        runnable.run();
                        deque.removeFirst();
                        Runnable next = (Runnable) deque.peekFirst();
                        if (next == null) {
                            break;
                        }
                        runnable = next;
                    }
                }
                break;
        }
    }
}
