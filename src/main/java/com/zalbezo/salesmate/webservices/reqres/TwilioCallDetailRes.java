/*
 * Holds one TwilioCallDetail in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;

public class TwilioCallDetailRes extends BaseRes {

    /**
     * It stays null until the setter runs, since it has no initializer.
     */
    private TwilioCallDetail twilioCallDetail;

    public TwilioCallDetail getTwilioCallDetail() {
        return twilioCallDetail;
    }

    public void setTwilioCallDetail(TwilioCallDetail twilioCallDetail) {
        this.twilioCallDetail = twilioCallDetail;
    }
}
