/*
 * Carries one DeleteDealRes on a RestEvent subclass; the setter overwrites any earlier value and
 * the getter returns that reference.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteDealRes;

public class DeleteDealResEvent extends RestEvent {
    private DeleteDealRes deleteDealRes;

    public DeleteDealRes getDeleteDealRes() {
        return deleteDealRes;
    }

    public void setDeleteDealRes(DeleteDealRes deleteDealRes) {
        this.deleteDealRes = deleteDealRes;
    }
}
