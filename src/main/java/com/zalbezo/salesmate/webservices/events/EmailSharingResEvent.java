/*
 * Carries one EmailSharingRes on a RestEvent subclass as a plain field with a getter and setter,
 * null by default.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailSharingRes;

public class EmailSharingResEvent extends RestEvent {
    private EmailSharingRes emailSharingRes;

    public EmailSharingRes getEmailSharingRes() {
        return emailSharingRes;
    }

    public void setEmailSharingRes(EmailSharingRes emailSharingRes) {
        this.emailSharingRes = emailSharingRes;
    }
}
