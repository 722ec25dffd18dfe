/*
 * Pairs a sort option id with its title. Values come only from a constructor or the create factory
 * and cannot change afterward.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class MediaManagerSortBy implements Serializable {

    private String id;
    private String title;

    /**
     * The no-argument form leaves both id and title null.
     */
    public MediaManagerSortBy() {
    }

    public MediaManagerSortBy(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public static MediaManagerSortBy create(String id, String title) {
        return new MediaManagerSortBy(id, title);
    }
}
