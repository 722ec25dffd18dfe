/*
 * Carries a messenger SendMessageRes, from the reqres.messenger package rather than reqres, on a
 * RestEvent subclass.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.messenger.SendMessageRes;

public class SendMessageResEvent extends RestEvent {
    private SendMessageRes sendMessageRes;

    public SendMessageRes getSendMessageRes() {
        return sendMessageRes;
    }

    public void setSendMessageRes(SendMessageRes sendMessageRes) {
        this.sendMessageRes = sendMessageRes;
    }
}
