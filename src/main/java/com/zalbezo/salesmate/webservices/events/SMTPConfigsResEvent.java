/*
 * Carries one SMTPConfigRes as a RestEvent subclass. The field starts null and holds whatever its
 * setter last stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SMTPConfigRes;

public class SMTPConfigsResEvent extends RestEvent {
    private SMTPConfigRes smtpConfigRes;

    public SMTPConfigRes getSmtpConfigRes() {
        return smtpConfigRes;
    }

    public void setSmtpConfigRes(SMTPConfigRes smtpConfigRes) {
        this.smtpConfigRes = smtpConfigRes;
    }
}
