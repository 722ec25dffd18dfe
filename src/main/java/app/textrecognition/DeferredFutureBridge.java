/*
 * Turns a DeferredValue into a FutureHandle by wrapping it in a DeferredAdapter with a fixed label
 * and 14, then adapting it.
 */
package app.textrecognition;

import app.adapters.DeferredAdapter;
import app.coroutines.DeferredValue;
import app.futures.FutureHandle;

public abstract class DeferredFutureBridge {
    public static FutureHandle toListenableFuture(DeferredValue deferred) {
        return CoroutineFutureFactory.adapt(new DeferredAdapter(deferred, "Deferred.asListenableFuture", 14));
    }
}
