/*
 * Holds an UpdateDealRes on a RestEvent; the field is null until the setter runs, and the getter
 * returns it as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateDealRes;

public class UpdateDealResEvent extends RestEvent {
    private UpdateDealRes updateDealRes;

    public UpdateDealRes getUpdateDealRes() {
        return updateDealRes;
    }

    public void setUpdateDealRes(UpdateDealRes updateDealRes) {
        this.updateDealRes = updateDealRes;
    }
}
