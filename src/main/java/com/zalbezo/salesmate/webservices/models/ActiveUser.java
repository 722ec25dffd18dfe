/*
 * Holds one user's name parts, email, avatar path, color code and two flags, with plain accessors
 * and one derived value, getName. It is Serializable, so the whole record can be stored or passed
 * where Java serialization is used.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ActiveUser implements Serializable {

    private String colorCode;
    private String email;
    private String firstName;
    private String id;
    private String imagePath;
    private String lastName;
    /**
     * Both flags default to false when never set.
     */
    private boolean chatModuleEnabled;
    private boolean online;

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isChatModuleEnabled() {
        return chatModuleEnabled;
    }

    public void setChatModuleEnabled(boolean chatModuleEnabled) {
        this.chatModuleEnabled = chatModuleEnabled;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Joins the parts with one space and trims, treating null as empty: "Sam" and null give "Sam",
     * and two nulls give an empty string, never null.
     */
    public String getName() {
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }
}
