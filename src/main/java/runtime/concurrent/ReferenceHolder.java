/*
 * Holds a synchronized set alongside a ReferenceQueue, both created once and exposed as final
 * fields.
 */
package runtime.concurrent;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ReferenceHolder {
    // Allows synchronized access to an internal set
    public final Set references = Collections.synchronizedSet(new HashSet<>());
    public final ReferenceQueue referenceQueue = new ReferenceQueue<>();
}
