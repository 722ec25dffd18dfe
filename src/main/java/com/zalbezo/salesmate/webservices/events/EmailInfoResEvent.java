/*
 * Pairs an EmailInfoRes with an email id string on a RestEvent subclass.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailInfoRes;

public class EmailInfoResEvent extends RestEvent {
    private EmailInfoRes emailInfoRes;
    /**
     * Defaults to an empty string rather than null, though the setter accepts null.
     */
    private String emailId = "";

    public EmailInfoRes getEmailInfoRes() {
        return emailInfoRes;
    }

    public void setEmailInfoRes(EmailInfoRes emailInfoRes) {
        this.emailInfoRes = emailInfoRes;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
