/*
 * Extends RestEvent with one field holding a global search response, stored and returned by a
 * plain setter and getter; it stays null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.GlobalSearchRes;

public class GlobalSearchResEvent extends RestEvent{
    private GlobalSearchRes globalSearchRes;

    public GlobalSearchRes getGlobalSearchRes() {
        return globalSearchRes;
    }

    public void setGlobalSearchRes(GlobalSearchRes globalSearchRes) {
        this.globalSearchRes = globalSearchRes;
    }
}
