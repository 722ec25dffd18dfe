/*
 * Event holding a DealMultiLookUpRelatedRecordRes beside RestEvent; it uses the same accessor
 * names as ContactMultiLookUpRelatedRecordResEvent, getLookUpRelatedRecordRes and
 * setLookUpRelatedRecordRes, but a different payload type.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealMultiLookUpRelatedRecordRes;

public class DealMultiLookUpRelatedRecordResEvent extends RestEvent {
    private DealMultiLookUpRelatedRecordRes lookUpRelatedRecordRes;

    public DealMultiLookUpRelatedRecordRes getLookUpRelatedRecordRes() {
        return lookUpRelatedRecordRes;
    }

    public void setLookUpRelatedRecordRes(DealMultiLookUpRelatedRecordRes lookUpRelatedRecordRes) {
        this.lookUpRelatedRecordRes = lookUpRelatedRecordRes;
    }
}
