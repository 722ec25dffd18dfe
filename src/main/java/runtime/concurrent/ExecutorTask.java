/*
 * Pairs a Runnable with the Executor it is meant to run on, without running it.
 */
package runtime.concurrent;

import java.util.concurrent.Executor;

public final class ExecutorTask {
    public final Executor executor;
    public final Runnable runnable;

    public ExecutorTask(Runnable runnable, Executor executor) {
        this.executor = executor;
        this.runnable = runnable;
    }
}
