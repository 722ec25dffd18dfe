/*
 * Carries two Strings on top of BaseRes, a generated token and a default workspace id; both stay
 * null until their setters run.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class MessengerAccessTokenRes extends BaseRes {
    private String generatedSCAuthToken;
    private String defaultWorkspaceId;

    public String getGeneratedSCAuthToken() {
        return generatedSCAuthToken;
    }

    public void setGeneratedSCAuthToken(String generatedSCAuthToken) {
        this.generatedSCAuthToken = generatedSCAuthToken;
    }

    public String getDefaultWorkspaceId() {
        return defaultWorkspaceId;
    }

    public void setDefaultWorkspaceId(String defaultWorkspaceId) {
        this.defaultWorkspaceId = defaultWorkspaceId;
    }
}
