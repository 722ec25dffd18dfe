/*
 * Wraps one payload in an immutable event and renders it as text from the EventPayload class name
 * and the payload's own string.
 */
package event;

import payload.EventPayload;

public final class Event {

    public final EventPayload payload;

    public Event(EventPayload payload) {
        this.payload = payload;
    }

    @Override
    public final String toString() {
        return "Event{" +
                "type: " + String.valueOf(EventPayload.class) + ", " +
                "payload: " + payload +
                "}";
    }
}
