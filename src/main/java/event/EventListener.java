/*
 * Callback contract for receiving an Event through a single onEvent call.
 */
package event;

public interface EventListener {

    void onEvent(Event event);

}
