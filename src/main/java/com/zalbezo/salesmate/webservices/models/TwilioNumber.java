/*
 * Read-only alias and phone number; with no setters or constructor, both stay null unless the
 * fields are written directly.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TwilioNumber implements Serializable {

    private String alias;
    private String phoneNumber;

    public String getAlias() {
        return alias;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
