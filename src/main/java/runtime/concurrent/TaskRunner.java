/*
 * Wraps taskExecutor for scheduling callables. submitTask builds one completion source from a
 * V5.a_2 holder and shares that holder and the cancellation token with both a QueuedExecutor over
 * storeExecutor and a DispatchRunnable. It then hands both to taskExecutor.n and returns the
 * completion source's task.
 */
package runtime.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import u5.D_2;

public abstract class TaskRunner {
    public final J1.m_2 taskExecutor;
    public final AtomicInteger refCount = new AtomicInteger(0);
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public TaskRunner(J1.m_2 taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    /**
     * Schedules the callable on the given executor, or returns an already finished task when the
     * token's task is complete.
     */
    public final a6.p_2 submitTask(
            Executor storeExecutor,
            Callable task,
            X9.e_2 cancellationToken) {
        // Requires refCount above zero, checked through D_2.k before any scheduling.
        D_2.k(refCount.get() > 0);

        if (((a6.p_2) cancellationToken.X).f()) {
            a6.p_2 finished = new a6.p_2();
            finished.o();
            return finished;
        }

        V5.a_2 holder = new V5.a_2(7);
        a6.i_2 tcs = new a6.i_2((X9.e_2) holder.Y_3);
        QueuedExecutor queuedExecutor = new QueuedExecutor(storeExecutor, cancellationToken, holder, tcs);

        DispatchRunnable command = new DispatchRunnable(this, cancellationToken, holder, task, tcs, 0);
        taskExecutor.n(command, queuedExecutor);

        return tcs.a;
    }
}
