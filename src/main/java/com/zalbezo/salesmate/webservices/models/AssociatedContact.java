/*
 * A Serializable contact summary with id, name, designation, image path, email, mobile and a map
 * of field values. The empty constructor leaves every field null, while the three-argument one
 * fills id, name and designation and sets the image path to an empty string.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.Map;

public class AssociatedContact implements Serializable {

    private String contactId;
    private String contactName;
    private String designation;
    private String imagePath;
    private String email;
    private String mobile;
    /**
     * Null until set; the setter keeps the caller's map, so later edits to it show here.
     */
    private Map<String, String> fieldValueMap;

    public AssociatedContact() {
    }

    /**
     * After this constructor getImagePath returns "" rather than null, so code reading it meets
     * either value depending on how the object was made.
     */
    public AssociatedContact(String contactId, String contactName, String designation) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.designation = designation;
        this.imagePath = "";
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Map<String, String> getFieldValueMap() {
        return fieldValueMap;
    }

    public void setFieldValueMap(Map<String, String> fieldValueMap) {
        this.fieldValueMap = fieldValueMap;
    }
}
