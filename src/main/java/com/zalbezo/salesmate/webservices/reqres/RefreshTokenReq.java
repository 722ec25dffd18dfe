package com.zalbezo.salesmate.webservices.reqres;

/**
 * Body of the session refresh call. Gson sends the field names as the JSON keys ("email",
 * "userId"); the server finds the user by "email" when the session token no longer matches.
 */
public class RefreshTokenReq extends BaseReq {
    private String email;
    private String userId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
