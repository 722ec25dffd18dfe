/*
 * Carries one FeedbackRes on a RestEvent subclass; the getter returns the stored reference, which
 * is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.FeedbackRes;

public class FeedbackResEvent extends RestEvent {
    private FeedbackRes feedbackRes;

    public FeedbackRes getFeedbackRes() {
        return feedbackRes;
    }

    public void setFeedbackRes(FeedbackRes feedbackRes) {
        this.feedbackRes = feedbackRes;
    }
}
