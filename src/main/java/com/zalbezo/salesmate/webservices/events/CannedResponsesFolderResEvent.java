/*
 * Carries one CannedResponsesFolderRes on a RestEvent subclass. The field is null until
 * setCannedResponsesFolderRes is called, and the getter hands back the same reference it was
 * given.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CannedResponsesFolderRes;

public class CannedResponsesFolderResEvent extends RestEvent {
    private CannedResponsesFolderRes cannedResponsesFolderRes;

    public CannedResponsesFolderRes getCannedResponsesFolderRes() {
        return cannedResponsesFolderRes;
    }

    public void setCannedResponsesFolderRes(CannedResponsesFolderRes cannedResponsesFolderRes) {
        this.cannedResponsesFolderRes = cannedResponsesFolderRes;
    }
}
