/*
 * Stand-in for the SocketCluster client's Emitter (not served here), with its Emitter.Listener.
 * Keeps one listener per event name.
 */
package io.github.sac;

import java.util.HashMap;
import java.util.Map;

public class Emitter {

    public interface Listener {
        void call(String name, Object data);
    }

    private final Map<String, Listener> listeners = new HashMap<>();

    public void on(String event, Listener listener) {
        synchronized (listeners) {
            listeners.put(event, listener);
        }
    }

    protected boolean handleEmit(String event, Object data) {
        Listener listener;
        synchronized (listeners) {
            listener = listeners.get(event);
        }
        if (listener == null) {
            return false;
        }
        listener.call(event, data);
        return true;
    }
}
