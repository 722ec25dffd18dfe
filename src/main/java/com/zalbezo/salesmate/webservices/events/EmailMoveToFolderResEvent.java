/*
 * Carries one EmailMoveToFolderRes on a RestEvent subclass; the setter replaces any earlier value,
 * and the getter returns null until one is set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailMoveToFolderRes;

public class EmailMoveToFolderResEvent extends RestEvent {
    private EmailMoveToFolderRes emailMoveToFolderRes;

    public EmailMoveToFolderRes getEmailMoveToFolderRes() {
        return emailMoveToFolderRes;
    }

    public void setEmailMoveToFolderRes(EmailMoveToFolderRes emailMoveToFolderRes) {
        this.emailMoveToFolderRes = emailMoveToFolderRes;
    }
}
