/*
 * Exposes a suggested contact's email, name and owner through getters only. No setter or
 * constructor here assigns them, so a plain new instance returns null for all three.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ContactSuggestion implements Serializable {

    private String email;
    private String name;
    private String owner;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }
}
