/*
 * Describes a user by id, name, photo and type, all as strings. Unlike the reply classes, it
 * extends no base class and implements Serializable, so it can be passed where a Serializable is
 * required.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.io.Serializable;

/**
 * Author of a note or of a file attachment.
 */
public class NoteUser implements Serializable {
    private String id;
    private String name;
    private String photo;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
