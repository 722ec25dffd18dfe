/*
 * Carries one SequenceInfoRes on a RestEvent subclass. The field starts null and holds whatever
 * its setter last stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SequenceInfoRes;

public class SequenceInfoResEvent extends RestEvent {
    private SequenceInfoRes sequenceInfoRes;

    public SequenceInfoRes getSequenceInfoRes() {
        return sequenceInfoRes;
    }

    public void setSequenceInfoRes(SequenceInfoRes sequenceInfoRes) {
        this.sequenceInfoRes = sequenceInfoRes;
    }
}
