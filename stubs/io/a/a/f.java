/*
 * Stand-in for the SocketCluster client's reconnect strategy (not served here), under the name the
 * code uses (io.a.a.f): a(int) = delay between attempts in ms, a(Integer) = most attempts.
 */
package io.a.a;

public class f {

    int delay = 3000;
    Integer maxAttempts = null;
    int attempts = 0;

    public f a(int delayMillis) {
        this.delay = delayMillis;
        return this;
    }

    public f a(Integer maxAttempts) {
        this.maxAttempts = maxAttempts;
        return this;
    }

    boolean mayRetry() {
        return maxAttempts == null || attempts < maxAttempts;
    }
}
