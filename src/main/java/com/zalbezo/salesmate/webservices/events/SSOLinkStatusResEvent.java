/*
 * Wraps an SSOLinkStatusRes in a RestEvent subclass. The field stays null until the setter runs,
 * and the setter accepts null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SSOLinkStatusRes;

public class SSOLinkStatusResEvent extends RestEvent {
    private SSOLinkStatusRes ssoLinkStatusRes;

    public SSOLinkStatusRes getSsoLinkStatusRes() {
        return ssoLinkStatusRes;
    }

    public void setSsoLinkStatusRes(SSOLinkStatusRes ssoLinkStatusRes) {
        this.ssoLinkStatusRes = ssoLinkStatusRes;
    }
}
