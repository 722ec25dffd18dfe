/*
 * A Serializable contact reference with an id, image path, a display name, and separate email and
 * name parts.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class AssociateContactActivity implements Serializable {

    private String id;
    private String imagePath;
    private String name;
    private String email;
    private String firstName;
    private String lastName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Returns the name field as set; it is not built from firstName and lastName, so setting those
     * leaves this result unchanged.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
