/*
 * Carries one DeleteTaskRes on a RestEvent subclass; the getter returns whatever reference was
 * last set, or null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteTaskRes;

public class DeleteTaskResEvent extends RestEvent {
    private DeleteTaskRes deleteTaskRes;

    public DeleteTaskRes getDeleteTaskRes() {
        return deleteTaskRes;
    }

    public void setDeleteTaskRes(DeleteTaskRes deleteTaskRes) {
        this.deleteTaskRes = deleteTaskRes;
    }
}
