/*
 * Holds the user's linked email accounts in a list that starts empty; getEmailAccounts returns
 * that list directly, so callers can add to it in place.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.EmailAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Email accounts linked by the user.
 */
public class EmailAccountsRes extends BaseRes {
    private List<EmailAccount> emailAccounts = new ArrayList<>();

    public List<EmailAccount> getEmailAccounts() {
        return emailAccounts;
    }

    public void setEmailAccounts(List<EmailAccount> emailAccounts) {
        this.emailAccounts = emailAccounts;
    }
}
