/*
 * Carries one CompanyEditableFieldRes in a field named res, read and written through getRes and
 * setRes; it is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CompanyEditableFieldRes;

public class CompanyEditableFieldResEvent extends RestEvent {
    private CompanyEditableFieldRes res;

    public CompanyEditableFieldRes getRes() {
        return res;
    }

    public void setRes(CompanyEditableFieldRes res) {
        this.res = res;
    }
}
