/*
 * Carries one DeleteContactRes on a RestEvent subclass; the value is stored and returned by
 * reference with no copying or checks.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteContactRes;

public class DeleteContactResEvent extends RestEvent {
    private DeleteContactRes deleteContactRes;

    public DeleteContactRes getDeleteContactRes() {
        return deleteContactRes;
    }

    public void setDeleteContactRes(DeleteContactRes deleteContactRes) {
        this.deleteContactRes = deleteContactRes;
    }
}
