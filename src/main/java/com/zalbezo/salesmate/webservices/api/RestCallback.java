package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.events.RestError;

import rx.Subscriber;

/**
 * Subscriber for a caller that takes a request's Observable itself: onSuccess for each item, and
 * onError with the failure turned into a RestError (the original throwable kept on it) as
 * ApiSubscriber does. onCompleted does nothing.
 */
public abstract class RestCallback<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(RestError error);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        RestError restError = ApiSubscriber.toRestError(e);
        restError.setThrowable(e);
        onError(restError);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
