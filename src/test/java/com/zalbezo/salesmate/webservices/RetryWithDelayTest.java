/*
 * Feeds RetryWithDelay a request that fails a set number of times and checks how many attempts are
 * made and how the stream ends. Delay is zero in both tests, so only the retry counting matters.
 */
package com.zalbezo.salesmate.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Func0;
import rx.observers.TestSubscriber;

/** The retry of the call-detail request after a call (TwilioWebService.getCallDetail). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryWithDelayTest {

    /** A request that fails until its attempt number reaches okAt. */
    private static Observable<String> request(final AtomicInteger attempts, final int okAt) {
        // Deferred so that every subscription, including each resubscription by retryWhen, runs
        // the attempt again and bumps the counter.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                // With okAt 3, attempts 1 and 2 fail with an IOException and attempt 3 emits
                // "detail".
                return attempts.incrementAndGet() >= okAt
                        ? Observable.just("detail")
                        : Observable.<String>error(new IOException("offline"));
            }
        });
    }

    @Test
    public void retriesUntilTheRequestSucceeds() {
        AtomicInteger attempts = new AtomicInteger();
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // An allowance of 5 covers the two failures, so the third attempt's value gets through.
        request(attempts, 3).retryWhen(new RetryWithDelay(5, 0)).subscribe(subscriber);
        // Waits up to 5 s for the stream to end before asserting.
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);
        subscriber.assertValue("detail");
        assertEquals(3, attempts.get());
    }

    @Test
    public void stopsAfterRetryCountRetries() {
        AtomicInteger attempts = new AtomicInteger();
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // Integer.MAX_VALUE is never reached, so every attempt fails.
        request(attempts, Integer.MAX_VALUE).retryWhen(new RetryWithDelay(2, 0)).subscribe(subscriber);
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);
        // Exactly one terminal event, whether completion or error.
        assertEquals("the request ends", 1, subscriber.getOnCompletedEvents().size() + subscriber.getOnErrorEvents().size());
        // The retry stream may complete before its last retry resubscribes, so the try count is 2 or 3.
        assertTrue("retried, at most twice: " + attempts.get(), attempts.get() >= 2 && attempts.get() <= 3);
        subscriber.assertNoValues();
    }
}
