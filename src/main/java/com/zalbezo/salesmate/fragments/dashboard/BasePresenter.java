/*
 * Base for presenters that hold a view of type T, can join the shared event bus, and collect Rx
 * subscriptions so they can be dropped together. A screen calls register2 once its views are ready
 * and unregister2 when they go, which also cancels every subscription still held.
 */
package com.zalbezo.salesmate.fragments.dashboard;

import timber.log.Timber;

import com.garlevia.uicomponents.drawable.EventBusHolder;

import rx.internal.util.SubscriptionList;
import rx.Subscription;

public abstract class BasePresenter<T> {

    public T view;
    private SubscriptionList subscriptions;

    public BasePresenter(T view) {
        subscriptions = new SubscriptionList();
        this.view = view;
    }

    /**
     * The isRegistered check keeps a repeat call from registering twice; subclasses opt in through
     * isEventBusEnabled.
     */
    public void register2() {
        if (!EventBusHolder.getInstance().getEventBus().isRegistered(this) && isEventBusEnabled()) {
            EventBusHolder.getInstance().getEventBus().register(this);
            Timber.d("EventBus register : " + getClass().getName());
        }
    }

    public void unregister2() {
        clearSubscriptions();
        if (isEventBusEnabled()) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
            Timber.d("EventBus unRegister : " + getClass().getName());
        }
    }

    protected abstract boolean isEventBusEnabled();

    public void addSubscription(Subscription subscription) {
        // An unsubscribed SubscriptionList unsubscribes anything added to it at once, so a fresh
        // list replaces it first.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new SubscriptionList();
        }
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        if (subscriptions.hasSubscriptions()) {
            subscriptions.isUnsubscribed();
            subscriptions.clear();
        }
    }
}
