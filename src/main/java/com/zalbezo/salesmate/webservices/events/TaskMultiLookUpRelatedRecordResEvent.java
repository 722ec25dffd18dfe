/*
 * Carries one TaskMultiLookUpRelatedRecordRes on a RestEvent subclass. Its field and accessors use
 * the shorter lookUpRelatedRecordRes name rather than the full type name.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TaskMultiLookUpRelatedRecordRes;

public class TaskMultiLookUpRelatedRecordResEvent extends RestEvent {
    private TaskMultiLookUpRelatedRecordRes lookUpRelatedRecordRes;

    public TaskMultiLookUpRelatedRecordRes getLookUpRelatedRecordRes() {
        return lookUpRelatedRecordRes;
    }

    public void setLookUpRelatedRecordRes(TaskMultiLookUpRelatedRecordRes lookUpRelatedRecordRes) {
        this.lookUpRelatedRecordRes = lookUpRelatedRecordRes;
    }
}
