/*
 * Carries one FilterRes on a RestEvent subclass; the setter overwrites any earlier value without
 * checks.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.FilterRes;

public class FilterResEvent extends RestEvent {
    private FilterRes filterRes;

    public FilterRes getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes filterRes) {
        this.filterRes = filterRes;
    }
}
