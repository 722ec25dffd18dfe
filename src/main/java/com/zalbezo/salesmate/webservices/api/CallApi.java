package com.zalbezo.salesmate.webservices.api;

import rx.Subscription;

/**
 * Periodic refresh of the calling state (MainActivity's timer).
 */
public class CallApi {

    private static CallApi instance;

    public static CallApi getInstance() {
        if (instance == null) {
            instance = new CallApi();
        }
        return instance;
    }

    private CallApi() {
    }

    /**
     * Reloads the numbers assigned to the signed-in user, which decide whether calling and texting
     * are on, and posts an AssignedNumberResEvent. The numbers are those of the session's user, so
     * the request itself carries no user id.
     */
    public Subscription refreshCallStatus(String userId) {
        return TwilioWebService.getInstance().getAssignedNumbers();
    }
}
