/*
 * Carries one DeleteCompanyRes on a RestEvent subclass through the generically named res
 * accessors; it is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteCompanyRes;

public class DeleteCompanyResEvent extends RestEvent {
    private DeleteCompanyRes res;

    public DeleteCompanyRes getRes() {
        return res;
    }

    public void setRes(DeleteCompanyRes res) {
        this.res = res;
    }
}
