/*
 * Returns an Email and its EmailThread on a BaseRes. Both fields are package-private, so code in
 * this package can assign them directly as well as through the setters.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailThread;

/**
 * Gets send email result object.
 */
public class SendEmailRes extends BaseRes {
    Email email;
    EmailThread emailThread;

    public Email getEmail() {
        return email;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public EmailThread getEmailThread() {
        return emailThread;
    }

    public void setEmailThread(EmailThread emailThread) {
        this.emailThread = emailThread;
    }
}
