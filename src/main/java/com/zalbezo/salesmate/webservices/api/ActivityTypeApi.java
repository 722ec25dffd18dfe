/*
 * Hands the request to the shared TaskWebService, which sends it and posts the event. The returned
 * Subscription lets the caller unsubscribe.
 */
package com.zalbezo.salesmate.webservices.api;

import rx.Subscription;

/**
 * Activity types of the account, posted as an ActivityTypesResEvent (TaskWebService).
 */
public class ActivityTypeApi {

    private static ActivityTypeApi instance;

    public static ActivityTypeApi getInstance() {
        if (instance == null) {
            instance = new ActivityTypeApi();
        }
        return instance;
    }

    private ActivityTypeApi() {
    }

    public Subscription fetchActivityTypes() {
        return TaskWebService.getInstance().fetchActivityTypes();
    }
}
