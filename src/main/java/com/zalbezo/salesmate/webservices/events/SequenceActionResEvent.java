/*
 * Carries one SequenceActionRes on a RestEvent subclass. Its getter returns what the setter last
 * stored, or null if the setter never ran.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SequenceActionRes;

public class SequenceActionResEvent extends RestEvent {
    private SequenceActionRes sequenceActionRes;

    public SequenceActionRes getSequenceActionRes() {
        return sequenceActionRes;
    }

    public void setSequenceActionRes(SequenceActionRes sequenceActionRes) {
        this.sequenceActionRes = sequenceActionRes;
    }
}
