/*
 * Has the same shape as the company activity holder: an id, a title and a follower's first and
 * last name, filled through setters only.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ContactActivity implements Serializable {

    /**
     * First and last name stay separate, and no combined name field exists here.
     */
    private String followerFirstName;
    private String followerLastName;
    private String id;
    private String title;

    public void setFollowerFirstName(String followerFirstName) {
        this.followerFirstName = followerFirstName;
    }

    public void setFollowerLastName(String followerLastName) {
        this.followerLastName = followerLastName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
