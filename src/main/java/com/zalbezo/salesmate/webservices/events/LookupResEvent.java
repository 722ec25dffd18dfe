/*
 * Extends RestEvent with one lookup response field, null until set and returned as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.LookupRes;

public class LookupResEvent extends RestEvent {
    private LookupRes lookupRes;

    public LookupRes getLookupRes() {
        return lookupRes;
    }

    public void setLookupRes(LookupRes lookupRes) {
        this.lookupRes = lookupRes;
    }
}
