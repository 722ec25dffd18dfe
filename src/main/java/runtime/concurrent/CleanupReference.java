/*
 * Holds a phantom reference to a TrackedResource registered on a queue, plus the Set and
 * StartupRunnable to use once that reference is polled.
 */
package runtime.concurrent;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanupReference extends PhantomReference {
    public final Set referents;
    public final StartupRunnable task;

    public CleanupReference(TrackedResource resource, ReferenceQueue referenceQueue, Set set, StartupRunnable startupRunnable) {
        super(resource, referenceQueue);
        this.referents = set;
        this.task = startupRunnable;
    }
}
