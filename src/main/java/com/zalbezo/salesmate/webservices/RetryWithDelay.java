package com.zalbezo.salesmate.webservices;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Provides retry parameters for an Rx request.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int retryCount;
    private final int delaySeconds;
    private final int startAttempt;

    /**
     * @param retryCount   maximum number of retries.
     * @param delaySeconds Delay in seconds prior to attempting.
     */
    public RetryWithDelay(int retryCount, int delaySeconds) {
        this.retryCount = retryCount;
        this.delaySeconds = delaySeconds;
        // Attempt numbers always start at 1.
        startAttempt = 1;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return retryOnError(errors);
    }

    public Observable<?> retryOnError(Observable<? extends Throwable> errors) {
        // Attempts are numbered from startAttempt through retryCount. For example, retryCount 3
        // gives 1, 2 and 3, and the error after that is passed on. A retryCount of 0 passes the
        // first error on.
        return Observable.merge(errors.delay(delaySeconds, TimeUnit.SECONDS)
                     .zipWith(Observable.range(startAttempt, retryCount + 1), new Func2<Throwable, Integer, Observable<Integer>>() {
                         @Override
                         public Observable<Integer> call(Throwable throwable, Integer attempt) {
                             return selectAttempt(throwable, attempt);
                         }

                         // Every error type is retried the same way; the throwable is only passed on
                         // once the attempts run out.
                         public Observable<Integer> selectAttempt(Throwable throwable, Integer attempt) {
                             if (attempt > retryCount) {
                                 return Observable.error(throwable);
                             }
                             return Observable.just(attempt);
                         }
                     }));
    }
}
