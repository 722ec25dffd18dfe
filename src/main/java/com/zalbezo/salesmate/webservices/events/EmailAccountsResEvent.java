/*
 * Carries one EmailAccountsRes on a RestEvent subclass; it is null until setEmailAccountsRes runs
 * and is returned by reference.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailAccountsRes;

public class EmailAccountsResEvent extends RestEvent {
    private EmailAccountsRes emailAccountsRes;

    public EmailAccountsRes getEmailAccountsRes() {
        return emailAccountsRes;
    }

    public void setEmailAccountsRes(EmailAccountsRes emailAccountsRes) {
        this.emailAccountsRes = emailAccountsRes;
    }
}
