/*
 * Hands out request codes across the process, counting from 1 up to 0x00FFFFFF and then wrapping
 * back to 1, without locks.
 */
package com.zalbezo.salesmate.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestCodeGenerator {
    private static final AtomicInteger counter = new AtomicInteger(1);

    public static int nextRequestCode() {
        int rc;
        while (true) {
            rc = counter.get();
            // If another thread changed the counter between get and compareAndSet, the set fails
            // and the loop retries with the new value.
            boolean b = counter.compareAndSet(rc, rc == 0x00FFFFFF ? 1 : rc + 1);
            if (b) {
                break;
            }
        }
        return rc;
    }
}
