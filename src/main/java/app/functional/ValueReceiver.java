/*
 * Hands a ValueProvider to the receiver, which pulls the value itself when it needs it.
 */
package app.functional;

public interface ValueReceiver {
    void accept(ValueProvider valueProvider);
}
