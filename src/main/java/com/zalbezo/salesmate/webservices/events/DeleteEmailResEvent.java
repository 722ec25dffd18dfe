/*
 * Carries one DeleteEmailRes on a RestEvent subclass, stored by reference and returned unchanged;
 * it is null until the setter is called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteEmailRes;

public class DeleteEmailResEvent extends RestEvent {
    private DeleteEmailRes deleteEmailRes;

    public DeleteEmailRes getDeleteEmailRes() {
        return deleteEmailRes;
    }

    public void setDeleteEmailRes(DeleteEmailRes deleteEmailRes) {
        this.deleteEmailRes = deleteEmailRes;
    }
}
