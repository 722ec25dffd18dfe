/*
 * Carries an UpdateCompanyRes on a RestEvent under the short accessor name res; the field is null
 * until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateCompanyRes;

public class UpdateCompanyResEvent extends RestEvent {
    private UpdateCompanyRes res;

    public UpdateCompanyRes getRes() {
        return res;
    }

    public void setRes(UpdateCompanyRes res) {
        this.res = res;
    }
}
