package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.TwilioAccessTokenRes;

import rx.Observable;
import rx.Subscription;

/**
 * Calling setup after sign-in. The requests and their events are those of TwilioWebService.
 */
public class VoiceApi {

    private static VoiceApi instance;

    public static VoiceApi getInstance() {
        if (instance == null) {
            instance = new VoiceApi();
        }
        return instance;
    }

    private VoiceApi() {
    }

    /**
     * The caller subscribes and handles the reply and any error.
     */
    public Observable<TwilioAccessTokenRes> getAccessToken() {
        return TwilioWebService.getInstance().getAccessToken();
    }

    /**
     * Stores the assigned numbers and posts an AssignedNumberResEvent.
     */
    public Subscription fetchAssignedNumbers() {
        return TwilioWebService.getInstance().getAssignedNumbers();
    }

    /**
     * Stores the account's numbers and posts a TwilioNumberResEvent with the uuid.
     */
    public Subscription fetchCallerNumbers(String uuid) {
        return TwilioWebService.getInstance().getTwilioNumbers(uuid);
    }

    /**
     * Posts a BlockNumberResEvent with the uuid.
     */
    public Subscription fetchBlockNumbers(String uuid) {
        return TwilioWebService.getInstance().getBlockedNumbers(uuid);
    }
}
