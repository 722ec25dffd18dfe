/*
 * Wraps a SequenceRes in a RestEvent subclass. It has one field with a plain getter and setter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SequenceRes;

public class SequenceResEvent extends RestEvent {
    private SequenceRes sequenceRes;

    public SequenceRes getSequenceRes() {
        return sequenceRes;
    }

    public void setSequenceRes(SequenceRes sequenceRes) {
        this.sequenceRes = sequenceRes;
    }
}
