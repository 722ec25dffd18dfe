package runtime.concurrent;

/**
 * Each worker thread's queue of serialized tasks (set when the thread starts through SerialTask).
 */
public final class WorkerPool {
    public static final ThreadLocal taskQueue = new ThreadLocal();

    private WorkerPool() {
    }
}
