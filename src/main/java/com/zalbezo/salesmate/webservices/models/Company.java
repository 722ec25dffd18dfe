/*
 * A Serializable company record: id, name, photo, website, and a type held as an IconisedValue
 * object rather than a string.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Company implements Serializable {

    private String id;
    private String name;
    private String photo;
    private IconisedValue type;
    private String website;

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

    /**
     * Keeps the given object by reference, so later changes to it show through getType.
     */
    public void setType(IconisedValue type) {
        this.type = type;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
