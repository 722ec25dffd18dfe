/*
 * Carries one AddDealRes on a RestEvent subclass; it stays null until setAddDealRes stores a
 * value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddDealRes;

public class AddDealResEvent extends RestEvent {
    private AddDealRes addDealRes;

    public AddDealRes getAddDealRes() {
        return addDealRes;
    }

    public void setAddDealRes(AddDealRes addDealRes) {
        this.addDealRes = addDealRes;
    }
}
