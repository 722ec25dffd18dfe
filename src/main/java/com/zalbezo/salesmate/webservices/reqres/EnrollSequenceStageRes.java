/*
 * A response wrapping one EnrollSequenceStage, which is null until the setter runs. The field is
 * stored and returned by reference.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.EnrollSequenceStage;

public class EnrollSequenceStageRes extends BaseRes {
    private EnrollSequenceStage enrollSequenceStage;

    public EnrollSequenceStage getEnrollSequenceStage() {
        return enrollSequenceStage;
    }

    public void setEnrollSequenceStage(EnrollSequenceStage enrollSequenceStage) {
        this.enrollSequenceStage = enrollSequenceStage;
    }
}
