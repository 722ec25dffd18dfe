/*
 * Reports a boolean flag and a link name on a BaseRes. The flag defaults to false and the name to
 * null until their setters run.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class SSOLinkStatusRes extends BaseRes {
    private boolean isEnabled;
    private String linkName;

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }
}
