/*
 * Describes one contact as plain text fields (id, name, company, designation, photo, owner) plus a
 * type held as an IconisedValue. Each value is read and written on its own, with no checks or
 * defaults.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Contact implements Serializable {

    private String company;
    private String designation;
    private String id;
    private String name;
    private String photo;
    /**
     * Java serialization of a Contact with a type set succeeds only if IconisedValue is
     * serializable too.
     */
    private IconisedValue type;
    /**
     * The owner is plain text here, not an ActiveUser object as in the lookup classes.
     */
    private String owner;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public IconisedValue getType() {
        return type;
    }

    public void setType(IconisedValue type) {
        this.type = type;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
