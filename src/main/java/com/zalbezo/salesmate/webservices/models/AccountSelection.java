/*
 * Serializable Gson model for one selectable account, with each field mapped to a JSON key by its
 * annotation. getSubDomain derives the first dot-separated label of the link name.
 */
package com.zalbezo.salesmate.webservices.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountSelection implements Serializable {
    @Expose
    @SerializedName("organizationName")
    private String organizationName;
    /**
     * The JSON key is lowercase "linkname". The empty default keeps getSubDomain from failing
     * before any value is set.
     */
    @Expose
    @SerializedName("linkname")
    private String linkName = "";
    @Expose
    @SerializedName("email")
    private String email = "";
    @Expose
    @SerializedName("is2FAEnabled")
    private boolean is2FAEnabled;


    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getLinkName() {
        return linkName;
    }

    /**
     * Splits on literal dots and returns the first piece: "acme.example.com" gives "acme", a name
     * without dots comes back whole, and "" gives "". The length check matters because a string of
     * only dots splits into an empty array, which yields "".
     */
    public String getSubDomain() {
        String subDomain = "";
        String[] strings = linkName.split("\\.");
        if (strings.length > 0) {
            subDomain = strings[0];
        }
        return subDomain;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isIs2FAEnabled() {
        return is2FAEnabled;
    }

    public void setIs2FAEnabled(boolean is2FAEnabled) {
        this.is2FAEnabled = is2FAEnabled;
    }
}
