/*
 * Carries a DeleteSMTPRes as a RestEvent, held in one field with a plain getter and setter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteSMTPRes;

public class DeleteSMTPResEvent extends RestEvent {
    private DeleteSMTPRes deleteSMTPRes;

    /**
     * Returns null if no response was set.
     */
    public DeleteSMTPRes getDeleteSMTPRes() {
        return deleteSMTPRes;
    }

    public void setDeleteSMTPRes(DeleteSMTPRes deleteSMTPRes) {
        this.deleteSMTPRes = deleteSMTPRes;
    }
}
