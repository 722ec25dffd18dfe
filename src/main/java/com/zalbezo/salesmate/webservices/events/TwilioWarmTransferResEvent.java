/*
 * Holds a TwilioWarmTransferRes on a RestEvent; the accessors are named after the shorter field
 * warmTransferRes and accept null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TwilioWarmTransferRes;

public class TwilioWarmTransferResEvent extends RestEvent {

    private TwilioWarmTransferRes warmTransferRes;

    public TwilioWarmTransferRes getWarmTransferRes() {
        return warmTransferRes;
    }

    public void setWarmTransferRes(TwilioWarmTransferRes warmTransferRes) {
        this.warmTransferRes = warmTransferRes;
    }
}
