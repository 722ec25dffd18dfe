/*
 * A Serializable company reference of id, image path and name, each stored and returned exactly as
 * set with no checks or defaults, so any of them may be null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class AssociatedCompanyActivity implements Serializable {

    private String id;
    private String imagePath;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
