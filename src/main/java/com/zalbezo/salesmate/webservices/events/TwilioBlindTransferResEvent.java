/*
 * Holds a TwilioBlindTransferRes on a RestEvent; the accessors use the shorter name
 * blindTransferRes, and neither checks for null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TwilioBlindTransferRes;

public class TwilioBlindTransferResEvent extends RestEvent {

    /**
     * Null until set.
     */
    private TwilioBlindTransferRes blindTransferRes;

    public TwilioBlindTransferRes getBlindTransferRes() {
        return blindTransferRes;
    }

    public void setBlindTransferRes(TwilioBlindTransferRes blindTransferRes) {
        this.blindTransferRes = blindTransferRes;
    }
}
