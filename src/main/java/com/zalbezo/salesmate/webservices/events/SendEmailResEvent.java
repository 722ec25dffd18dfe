/*
 * Wraps a SendEmailRes in a RestEvent subclass. The field starts null and is replaced on each
 * setter call.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SendEmailRes;

public class SendEmailResEvent extends RestEvent {
    private SendEmailRes sendEmailRes;

    public SendEmailRes getSendEmailRes() {
        return sendEmailRes;
    }

    public void setSendEmailRes(SendEmailRes sendEmailRes) {
        this.sendEmailRes = sendEmailRes;
    }
}
