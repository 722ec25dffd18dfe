/*
 * Executor with two modes chosen by constructor, reusing the same four fields for different
 * objects. In kind 0, lock holds the delegate Executor, queue the X9.e_2, executor the V5.a_2 and
 * active the a6.i_2. Kind 0 forwards each runnable and, when the delegate rejects it, reports the
 * failure before rethrowing. In kind 1, runnables wait in an ArrayDeque, and at most one, held in
 * active, is handed to the L.b_2 at a time.
 */
package runtime.concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class QueuedExecutor implements Executor {
    public final int kind;
    public Object active;
    public final Object executor;
    public final Object lock;
    public final Object queue;

    public QueuedExecutor(Executor executor, X9.e_2 token,
            V5.a_2 cancellationSource, a6.i_2 completionSource) {
        this.kind = 0;
        this.lock = executor;
        this.queue = token;
        this.executor = cancellationSource;
        this.active = completionSource;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Executor executor = (Executor) this.lock;
                try {
                    executor.execute(runnable);
                    return;
                } catch (RuntimeException e) {
                    // Same check as the ML Kit tasks: if it is true, only a() on the V5.a_2 is
                    // called; otherwise the a6.i_2 receives the exception. It is rethrown either
                    // way so the submitter also sees it.
                    if (((a6.p_2) ((X9.e_2) this.queue).X).f()) {
                        ((V5.a_2) this.executor).a();
                    } else {
                        ((a6.i_2) this.active).a(e);
                    }
                    throw e;
                }
            default:
                synchronized (this.lock) {
                    ((ArrayDeque) this.queue)
                        .add(new c0.t_2(this, runnable, 13));
                    if (((Runnable) this.active) == null) {
                        drainNext();
                    }
                }
                return;
        }
    }

    /**
     * Takes the next queued wrapper as active and submits it. When the queue is empty, active
     * becomes null, so the next execute call starts draining again.
     */
    public void drainNext() {
        synchronized (this.lock) {
            Runnable runnable = (Runnable) ((ArrayDeque) this.queue).poll();
            this.active = runnable;
            if (runnable != null) {
                ((L.b_2) this.executor).execute(
                    (Runnable) this.active);
            }
        }
    }

    /**
     * active is left null, so the first execute call submits straight away.
     */
    public QueuedExecutor(L.b_2 executor) {
        this.kind = 1;
        this.lock = new Object();
        this.queue = new ArrayDeque();

        this.executor = executor;
    }
}
