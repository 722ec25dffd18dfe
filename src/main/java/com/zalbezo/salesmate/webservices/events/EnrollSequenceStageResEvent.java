/*
 * Carries one EnrollSequenceStageRes on a RestEvent subclass; the value is kept by reference with
 * no checks, and it is null until the setter runs.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EnrollSequenceStageRes;

public class EnrollSequenceStageResEvent extends RestEvent {
    private EnrollSequenceStageRes enrollSequenceStageRes;

    public EnrollSequenceStageRes getEnrollSequenceStageRes() {
        return enrollSequenceStageRes;
    }

    public void setEnrollSequenceStageRes(EnrollSequenceStageRes enrollSequenceStageRes) {
        this.enrollSequenceStageRes = enrollSequenceStageRes;
    }
}
