/*
 * Extends RestEvent with one remove-recurrence response field, set and read through plain
 * accessors and null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.RemoveRecurrenceRes;

public class RemoveRecurrenceResEvent extends RestEvent {

    private RemoveRecurrenceRes removeRecurrenceRes;

    public RemoveRecurrenceRes getRemoveRecurrenceRes() {
        return removeRecurrenceRes;
    }

    public void setRemoveRecurrenceRes(RemoveRecurrenceRes removeRecurrenceRes) {
        this.removeRecurrenceRes = removeRecurrenceRes;
    }
}
