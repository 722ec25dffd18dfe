/*
 * Holds a VersionRes on a RestEvent; it is null until the setter runs and is returned as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.VersionRes;

public class VersionResEvent extends RestEvent {
    private VersionRes versionRes;

    public VersionRes getVersionRes() {
        return versionRes;
    }

    public void setVersionRes(VersionRes versionRes) {
        this.versionRes = versionRes;
    }
}
