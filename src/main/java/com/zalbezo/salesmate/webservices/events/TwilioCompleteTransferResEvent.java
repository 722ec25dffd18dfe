/*
 * Attaches a TwilioCompleteTransferRes to a RestEvent; the reference passed to the setter, null
 * allowed, is the same one the getter later returns.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TwilioCompleteTransferRes;

public class TwilioCompleteTransferResEvent extends RestEvent {

    private TwilioCompleteTransferRes twilioCompleteTransferRes;

    public TwilioCompleteTransferRes getTwilioCompleteTransferRes() {
        return twilioCompleteTransferRes;
    }

    public void setTwilioCompleteTransferRes(TwilioCompleteTransferRes twilioCompleteTransferRes) {
        this.twilioCompleteTransferRes = twilioCompleteTransferRes;
    }
}
