/*
 * Holds one TwilioAccessToken in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TwilioAccessToken;

public class TwilioAccessTokenRes extends BaseRes {
    /**
     * The field is package-private rather than private, so other classes in this package can reach
     * it without the accessors.
     */
    TwilioAccessToken accessToken;

    public TwilioAccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(TwilioAccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
