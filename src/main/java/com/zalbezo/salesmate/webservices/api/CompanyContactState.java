/*
 * Mutable holder that pairs a final CompanyWebService with a company info response and an
 * associated contact response, plus a done flag that starts false.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.AssociatedContactRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyInfoRes;

class CompanyContactState {
    final CompanyWebService companyWebService;
    CompanyInfoRes companyInfo;
    AssociatedContactRes associatedContact;
    boolean done;

    CompanyContactState(CompanyWebService companyWebService) {
        this.companyWebService = companyWebService;
        done = false;
    }
}
