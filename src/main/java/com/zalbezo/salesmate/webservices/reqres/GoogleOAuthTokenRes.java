/*
 * Carries the token reply as four strings and one long lifetime. Each string stays null and
 * expiresIn stays 0 until set, so a 0 cannot be told apart from an unset value.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Google OAuth token reply; expiresIn is a lifetime in seconds.
 */
public class GoogleOAuthTokenRes extends BaseRes {
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private String idToken;
    /**
     * The token expires this many seconds after the reply is received; for example, 3600 means one
     * hour later, which is 3,600,000 ms.
     */
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
