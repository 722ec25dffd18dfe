/*
 * Mutable reconnect backoff state: delays, growth factor, timeout and an attempt counter that must
 * be non-null when ReconnectTask runs.
 */
package socket;

import java.util.logging.Logger;

public final class ReconnectOptions {
    public static final Logger logger = Logger.getLogger(ReconnectOptions.class.getName());

    public int currentDelay;
    public int maxDelay;
    public float backoffFactor;

    public Integer pendingTimeout;
    public Integer attemptNumber;
}
