/*
 * Serializable result holding a Twilio access token string, readable through its getter, and an
 * identity that can be set but not read back here.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TwilioAccessToken implements Serializable {

    private String accessToken;
    private String identity;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
