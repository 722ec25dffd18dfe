/*
 * Carries one EmailFoldersRes on a RestEvent subclass, stored and returned by reference, null
 * until the setter runs.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailFoldersRes;

public class EmailFoldersResEvent extends RestEvent {
    private EmailFoldersRes emailFoldersRes;

    public EmailFoldersRes getEmailFoldersRes() {
        return emailFoldersRes;
    }

    public void setEmailFoldersRes(EmailFoldersRes emailFoldersRes) {
        this.emailFoldersRes = emailFoldersRes;
    }
}
