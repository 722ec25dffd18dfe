/*
 * Extends RestEvent with one messenger access token response field, stored and returned by a plain
 * setter and getter and null until setMessengerAccessTokenRes runs.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.MessengerAccessTokenRes;

public class MessengerAccessTokenResEvent extends RestEvent {

    private MessengerAccessTokenRes messengerAccessTokenRes;

    public MessengerAccessTokenRes getMessengerAccessTokenRes() {
        return messengerAccessTokenRes;
    }

    public void setMessengerAccessTokenRes(MessengerAccessTokenRes messengerAccessTokenRes) {
        this.messengerAccessTokenRes = messengerAccessTokenRes;
    }
}
