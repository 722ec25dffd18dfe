/*
 * Holds one deal activity entry: an id, a title and the follower's name in three forms (first,
 * last and a full name). Every value can be both read and written.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class DealActivity implements Serializable {

    private String followerFirstName;
    private String followerLastName;
    /**
     * This is set on its own and never built from the first and last names, so it can disagree
     * with them.
     */
    private String followerName;
    private String id;
    private String title;

    public String getFollowerFirstName() {
        return followerFirstName;
    }

    public void setFollowerFirstName(String followerFirstName) {
        this.followerFirstName = followerFirstName;
    }

    public String getFollowerLastName() {
        return followerLastName;
    }

    public void setFollowerLastName(String followerLastName) {
        this.followerLastName = followerLastName;
    }

    public String getFollowerName() {
        return followerName;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
