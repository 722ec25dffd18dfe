/*
 * Wraps a TwilioNumberRes on a RestEvent behind plain accessors.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TwilioNumberRes;

public class TwilioNumberResEvent extends RestEvent {
    /**
     * Pre-filled with a fresh instance, so the getter returns non-null unless null is set
     * explicitly.
     */
    private TwilioNumberRes twilioNumberRes = new TwilioNumberRes();

    public TwilioNumberRes getTwilioNumberRes() {
        return twilioNumberRes;
    }

    public void setTwilioNumberRes(TwilioNumberRes twilioNumberRes) {
        this.twilioNumberRes = twilioNumberRes;
    }
}
