/*
 * Carries a TwilioTakeoverRes on top of RestEvent; it is null until the setter runs and is
 * returned by the getter as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TwilioTakeoverRes;

public class TwilioTakeoverResEvent extends RestEvent {
    private TwilioTakeoverRes twilioTakeoverRes;

    public TwilioTakeoverRes getTwilioTakeoverRes() {
        return twilioTakeoverRes;
    }

    public void setTwilioTakeoverRes(TwilioTakeoverRes twilioTakeoverRes) {
        this.twilioTakeoverRes = twilioTakeoverRes;
    }
}
