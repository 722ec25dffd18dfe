/*
 * Holds a user's id, first name and last name, written through setters. The names are kept
 * separately, and no full name is built here.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class NoteHistoryUser implements Serializable {

    private String firstName;
    private String id;
    private String lastName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
