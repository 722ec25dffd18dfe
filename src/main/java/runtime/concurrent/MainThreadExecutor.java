/*
 * Executor singleton that posts each runnable to the handler of MainHandler's shared instance.
 */
package runtime.concurrent;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    @Override
    public final void execute(Runnable runnable) {
        MainHandler.getInstance().handler.post(runnable);
    }
}
