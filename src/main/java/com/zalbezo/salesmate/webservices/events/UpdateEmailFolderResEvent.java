/*
 * Carries an UpdateEmailFolderRes on top of RestEvent; the value starts null, and each setter call
 * replaces it with no checks.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateEmailFolderRes;

public class UpdateEmailFolderResEvent extends RestEvent {
    private UpdateEmailFolderRes updateEmailFolderRes;

    public UpdateEmailFolderRes getUpdateEmailFolderRes() {
        return updateEmailFolderRes;
    }

    public void setUpdateEmailFolderRes(UpdateEmailFolderRes updateEmailFolderRes) {
        this.updateEmailFolderRes = updateEmailFolderRes;
    }
}
