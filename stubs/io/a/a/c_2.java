/*
 * Stand-in for the SocketCluster client's Emitter (not served here), under the name the code uses
 * (io.a.a.c_2; c_2.b_2 = its listener). Keeps one listener per event name.
 */
package io.a.a;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    public interface b_2 {
        void a(String name, Object data);
    }

    private final Map<String, b_2> listeners = new HashMap<>();

    public void on(String event, b_2 listener) {
        synchronized (listeners) {
            listeners.put(event, listener);
        }
    }

    protected boolean handleEmit(String event, Object data) {
        b_2 listener;
        synchronized (listeners) {
            listener = listeners.get(event);
        }
        if (listener == null) {
            return false;
        }
        listener.a(event, data);
        return true;
    }
}
