/*
 * Pairs RestEvent with a TwilioCallDetailRes that starts null and is replaced wholesale by each
 * setter call; the getter does no copying.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TwilioCallDetailRes;

public class TwilioCallDetailResEvent extends RestEvent {
    private TwilioCallDetailRes twilioCallDetailRes;

    public TwilioCallDetailRes getTwilioCallDetailRes() {
        return twilioCallDetailRes;
    }

    public void setTwilioCallDetailRes(TwilioCallDetailRes twilioCallDetailRes) {
        this.twilioCallDetailRes = twilioCallDetailRes;
    }
}
