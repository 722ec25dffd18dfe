/*
 * Extends RestEvent with an UpdateTaskRes and a reqOutcome string, each held by separate accessors
 * and set independently of the other.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateTaskRes;

public class UpdateTaskResEvent extends RestEvent {

    private UpdateTaskRes updateTaskRes;

    /**
     * Null until setReqOutcome runs; no value is checked.
     */
    private String reqOutcome;

    public UpdateTaskRes getUpdateTaskRes() {
        return updateTaskRes;
    }

    public void setUpdateTaskRes(UpdateTaskRes updateTaskRes) {
        this.updateTaskRes = updateTaskRes;
    }

    public String getReqOutcome() {
        return reqOutcome;
    }

    public void setReqOutcome(String reqOutcome) {
        this.reqOutcome = reqOutcome;
    }
}
