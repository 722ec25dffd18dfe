/*
 * Holds a participant's user id, display name, image path, email and designation. The two-argument
 * constructor fills only the id and the name. The no-argument one leaves every field null for the
 * setters to fill.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ParticipantContact implements Serializable {

    private String contactName;
    private String imagePath;
    private String userId;
    private String email;
    private String designation;

    public ParticipantContact() {
    }

    /**
     * The arguments come in the order userId, then contactName, and both are strings. Swapping
     * them still compiles and silently stores the name as the id.
     */
    public ParticipantContact(String userId, String contactName) {
        this.userId = userId;
        this.contactName = contactName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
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
