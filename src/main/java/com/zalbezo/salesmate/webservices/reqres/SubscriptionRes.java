/*
 * Wraps one SubscriptionDetail object in a BaseRes response. It has no default, so it stays null
 * until the setter runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;

public class SubscriptionRes extends BaseRes {
    private SubscriptionDetail subscriptionDetail;

    public SubscriptionDetail getSubscriptionDetail() {
        return subscriptionDetail;
    }

    public void setSubscriptionDetail(SubscriptionDetail subscriptionDetail) {
        this.subscriptionDetail = subscriptionDetail;
    }
}
