/*
 * Adds one int, the required Android app version, to BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class VersionRes extends BaseRes {

    /**
     * It reads 0 when no value has been set.
     */
    private int requiredAndroidAppVersion=0;

    public int getRequiredAndroidAppVersion() {
        return requiredAndroidAppVersion;
    }

    public void setRequiredAndroidAppVersion(int requiredAndroidAppVersion) {
        this.requiredAndroidAppVersion = requiredAndroidAppVersion;
    }
}
