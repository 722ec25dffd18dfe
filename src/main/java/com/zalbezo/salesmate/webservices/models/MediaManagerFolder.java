/*
 * Holds a media folder's id, name and a system flag, which stays false until setSystem is called.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class MediaManagerFolder implements Serializable {

    private String id;
    private String name;
    private boolean system;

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

    public void setSystem(boolean system) {
        this.system = system;
    }
}
