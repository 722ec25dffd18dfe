/*
 * Wraps one Email object, which stays null until setEmail is called, so callers must check it.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Email;

/**
 * One email with its details.
 */
public class EmailInfoRes extends BaseRes {
    private Email email;

    public Email getEmail() {
        return email;
    }

    public void setEmail(Email email) {
        this.email = email;
    }
}
