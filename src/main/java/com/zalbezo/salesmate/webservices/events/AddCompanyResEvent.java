/*
 * Carries one AddCompanyRes on a RestEvent subclass; it is null until setAddCompanyRes is called
 * and is returned as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddCompanyRes;

public class AddCompanyResEvent extends RestEvent {
    private AddCompanyRes addCompanyRes;

    public AddCompanyRes getAddCompanyRes() {
        return addCompanyRes;
    }

    public void setAddCompanyRes(AddCompanyRes addCompanyRes) {
        this.addCompanyRes = addCompanyRes;
    }
}
