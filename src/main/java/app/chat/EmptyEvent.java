/*
 * Event with no payload, shared as the single INSTANCE.
 */
package app.chat;

import app.core.Event;

public final class EmptyEvent extends Event {
    public static final EmptyEvent INSTANCE = new EmptyEvent();
}
