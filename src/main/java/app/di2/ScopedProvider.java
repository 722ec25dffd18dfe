/*
 * Wraps a factory so that its object is built once, on the first get(), and that same object is
 * returned afterwards. It uses double-checked locking over volatile fields.
 */
package app.di2;

import inject.InstanceProvider;

public final class ScopedProvider implements InstanceProvider {
    /**
     * Marks the value as not built yet; since it differs from any factory result, even a null
     * result is cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile InstanceProvider factory;
    public volatile Object instance;

    public static InstanceProvider of(InstanceProvider factory) {
        ScopedProvider provider = new ScopedProvider();
        provider.instance = UNINITIALIZED;
        provider.factory = factory;
        return provider;
    }

    @Override
    public final Object get() {
        Object instance = this.instance;
        if (instance == UNINITIALIZED) {
            synchronized (this) {
                instance = this.instance;
                if (instance == UNINITIALIZED) {
                    Object instance2 = factory.get();
                    // synchronized is reentrant, so a factory that calls back into this provider
                    // on the same thread may already have stored a value. An identical object is
                    // accepted; a different one throws.
                    Object inst = this.instance;
                    if (inst == UNINITIALIZED || inst == instance2) {
                        this.instance = instance2;
                        // Dropping the factory lets it be garbage-collected once the instance
                        // exists.
                        this.factory = null;
                        return instance2;
                    }
                    throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + inst + " & " + instance2 + ". This is likely due to a circular dependency.");
                }
            }
        }
        return instance;
    }
}
