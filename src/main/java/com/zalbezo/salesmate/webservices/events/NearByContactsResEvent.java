/*
 * Extends RestEvent with one nearby-contacts response field, null until set; the getter returns
 * the same object that was passed in.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.NearByContactsRes;

public class NearByContactsResEvent extends RestEvent {
    private NearByContactsRes nearByContactsRes;

    public NearByContactsRes getNearByContactsRes() {
        return nearByContactsRes;
    }

    public void setNearByContactsRes(NearByContactsRes nearByContactsRes) {
        this.nearByContactsRes = nearByContactsRes;
    }
}
