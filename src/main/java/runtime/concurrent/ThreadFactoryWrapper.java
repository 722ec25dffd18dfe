/*
 * Creates threads through a delegate factory, but wraps each runnable in a kind 1 SerialTask, so
 * the thread's task queue exists before the runnable starts.
 */
package runtime.concurrent;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryWrapper implements ThreadFactory {
    public final ThreadFactory delegate;

    public ThreadFactoryWrapper(ThreadFactory threadFactory) {
        this.delegate = threadFactory;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return this.delegate.newThread(new SerialTask(runnable, 1));
    }
}
