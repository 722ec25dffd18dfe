/*
 * Base for components that count themselves on the host when constructed and are initialized once
 * through initialize, which delegates to onInitialize.
 */
package app.measurement;

import runtime.concurrent.BaseTarget;

public abstract class InitializableComponent extends BaseTarget {
    public boolean initialized;

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else if (!onInitialize()) {
            ((ServiceHost) target).initializedCount.incrementAndGet();
            initialized = true;
        }
    }

    public abstract boolean onInitialize();

    public InitializableComponent(ServiceHost host) {
        super(host);

        ((ServiceHost)target).componentCount++;
    }
}
