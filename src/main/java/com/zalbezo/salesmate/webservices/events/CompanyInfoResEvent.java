/*
 * Carries a CompanyInfoRes and an AssociatedContactRes on a RestEvent subclass, so a receiver gets
 * both results from one event.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AssociatedContactRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyInfoRes;

public class CompanyInfoResEvent extends RestEvent {
    private CompanyInfoRes res;
    /**
     * Set separately from res; nothing here ties the two together, so either can be null while the
     * other is set.
     */
    private AssociatedContactRes associatedContactRes;

    public CompanyInfoRes getRes() {
        return res;
    }

    public void setRes(CompanyInfoRes res) {
        this.res = res;
    }

    public AssociatedContactRes getAssociatedContactRes() {
        return associatedContactRes;
    }

    public void setAssociatedContactRes(AssociatedContactRes associatedContactRes) {
        this.associatedContactRes = associatedContactRes;
    }
}
