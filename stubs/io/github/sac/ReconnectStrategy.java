/*
 * Stand-in for the SocketCluster client's ReconnectStrategy (not served here): setDelay(int) =
 * delay between attempts in ms, setMaxAttempts(Integer) = most attempts.
 */
package io.github.sac;

public class ReconnectStrategy {

    int delay = 3000;
    Integer maxAttempts = null;
    int attempts = 0;

    public ReconnectStrategy setDelay(int delayMillis) {
        this.delay = delayMillis;
        return this;
    }

    public ReconnectStrategy setMaxAttempts(Integer maxAttempts) {
        this.maxAttempts = maxAttempts;
        return this;
    }

    boolean mayRetry() {
        return maxAttempts == null || attempts < maxAttempts;
    }
}
