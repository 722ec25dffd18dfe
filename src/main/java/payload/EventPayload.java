package payload;

/**
 * The payload that an event carries; the event only holds it and prints it.
 */
public interface EventPayload {
}
