package inject;

/**
 * Written from its callers in the visitor-chat SDK (ScopedProvider, MessengerComponent): gives the
 * instance that a provider stands for.
 */
public interface InstanceProvider<T> {
    T get();
}
