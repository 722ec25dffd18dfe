/*
 * Carries an UpdateDealRes on a RestEvent subclass; the getter yields null until setUpdateDealRes
 * is called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateDealRes;

public class DealStageUpdateEvent extends RestEvent {

    private UpdateDealRes updateDealRes;

    public UpdateDealRes getUpdateDealRes() {
        return updateDealRes;
    }

    public void setUpdateDealRes(UpdateDealRes updateDealRes) {
        this.updateDealRes = updateDealRes;
    }
}
