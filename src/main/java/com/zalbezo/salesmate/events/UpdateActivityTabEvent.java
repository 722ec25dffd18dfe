/*
 * Marker event with no fields; its type alone is the signal to subscribers.
 */
package com.zalbezo.salesmate.events;

public class UpdateActivityTabEvent {
}
