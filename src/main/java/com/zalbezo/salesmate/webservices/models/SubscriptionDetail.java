/*
 * Wraps a single Subscription, null until setSubscription is called. The wrapper adds no other
 * data or checks.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class SubscriptionDetail implements Serializable {

    private Subscription subscription;

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
