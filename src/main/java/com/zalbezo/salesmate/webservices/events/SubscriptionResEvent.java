/*
 * Carries one SubscriptionRes on a RestEvent subclass. The getter returns what the setter last
 * stored, or null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SubscriptionRes;

public class SubscriptionResEvent extends RestEvent {
    private SubscriptionRes subscriptionRes;

    public SubscriptionRes getSubscriptionRes() {
        return subscriptionRes;
    }

    public void setSubscriptionRes(SubscriptionRes subscriptionRes) {
        this.subscriptionRes = subscriptionRes;
    }
}
