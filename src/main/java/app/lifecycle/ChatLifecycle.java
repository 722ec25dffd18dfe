package app.lifecycle;

/**
 * Written from its callers: marks the SDK's activity as the chat's host, whose teardown ends the
 * chat's visible state. It declares nothing.
 */
public interface ChatLifecycle {
}
