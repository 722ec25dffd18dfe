/*
 * Carries one EnrollSequenceRes on a RestEvent subclass; the getter returns the reference last
 * passed to the setter, or null if none was.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EnrollSequenceRes;

public class EnrollSequenceResEvent extends RestEvent {
    private EnrollSequenceRes enrollSequenceRes;

    public EnrollSequenceRes getEnrollSequenceRes() {
        return enrollSequenceRes;
    }

    public void setEnrollSequenceRes(EnrollSequenceRes enrollSequenceRes) {
        this.enrollSequenceRes = enrollSequenceRes;
    }
}
