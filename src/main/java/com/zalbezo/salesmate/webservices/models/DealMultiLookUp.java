/*
 * Carries one deal entry for a multi-item lookup as an id, a title and an owner object.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class DealMultiLookUp implements Serializable {

    private String id;
    /**
     * Serializing an entry whose owner is set needs ActiveUser to be serializable too.
     */
    private ActiveUser owner;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ActiveUser getOwner() {
        return owner;
    }

    public void setOwner(ActiveUser owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
