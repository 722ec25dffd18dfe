/*
 * Holds one teammate: user id, name, email, image path, job title and an assigned flag.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Teammate implements Serializable {

    /**
     * imagePath and designation start as empty strings, not null, so a new object returns "" from
     * their getters until set. The setters still accept null.
     */
    private String imagePath = "";
    private String userId;
    private String userName;
    private boolean assigned;
    private String email;
    private String designation = "";

    public Teammate() {
    }

    /**
     * Sets only id and name, and the other fields keep their defaults: assigned is false, email is
     * null, and imagePath and designation are "".
     */
    public Teammate(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
