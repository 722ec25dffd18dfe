/*
 * Uncaught-exception handler that logs any throwable escaping a thread as an error in the
 * dispatcher host's log, labelled with the name given at construction; being synchronized, it
 * handles one report at a time.
 */
package app.measurement;

public final class ThreadExceptionForwarder implements Thread.UncaughtExceptionHandler {

    public final TaskDispatcher owner;
    public final String threadName;

    public ThreadExceptionForwarder(TaskDispatcher owner, String threadName) {
        this.owner = owner;
        this.threadName = threadName;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        LogSink logSink = ((ServiceHost) this.owner.host).logSink;
        ServiceHost.ensureInitialized(logSink);
        logSink.error.logWith(throwable, this.threadName);
    }
}
