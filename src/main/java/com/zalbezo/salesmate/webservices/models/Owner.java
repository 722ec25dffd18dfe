/*
 * Holds an owner's id, a display name and separate first and last names.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Owner implements Serializable {

    private String id;
    /**
     * getName returns only this field and does not build it from firstName and lastName, so
     * setting those leaves getName unchanged.
     */
    private String name;
    private String firstName;
    private String lastName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
