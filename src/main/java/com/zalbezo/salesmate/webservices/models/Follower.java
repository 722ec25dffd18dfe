/*
 * Describes one follower of a record, either a user or a contact as FollowerType says, with
 * display details and permission flags, all through plain getters and setters.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Follower implements Serializable {

    private FollowerType followerType;
    private String id;
    /**
     * The name, photo, image path and email start as "", while id and followerType start as null
     * until they are set.
     */
    private String followerName = "";
    private String photo = "";
    private String imagePath = "";
    private String email = "";
    /**
     * canView and isOwner start false and are stored on their own; nothing here ties ownership to
     * view rights.
     */
    private boolean canView;
    private boolean isOwner;

    public FollowerType getFollowerType() {
        return followerType;
    }

    public void setFollowerType(FollowerType followerType) {
        this.followerType = followerType;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getFollowerName() {
        return followerName;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    /**
     * The getter keeps the field's name, isOwner, but the setter is setOwner, so the property name
     * seen by the getter and the setter differs.
     */
    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public enum FollowerType {

        USER,
        CONTACT
    }
}
