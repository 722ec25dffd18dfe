/*
 * Holds one email recipient: an address, a name, an optional id and image path, and a kind from
 * its own nested enum. The constructors fill name and address, with or without an id, and the
 * no-argument one leaves every field null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class EmailAddressContact implements Serializable {

    private String address;
    private String id;
    private String imagePath;
    private String name;
    /**
     * This resolves to the nested enum below, with values USER and CONTACT, not to the one inside
     * ContactMarker.
     */
    private ContactType contactType;

    public EmailAddressContact() {
    }

    public EmailAddressContact(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public EmailAddressContact(String id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    public enum ContactType {
        USER,
        CONTACT;
        /**
         * Returns the first constant whose name equals value ignoring case, so "user" gives USER.
         * Unknown text or null gives null, so callers must check the result.
         */
        public static ContactType findEnumFromValue(String value) {
            for (ContactType contactType : values()) {
                if (contactType.name().equalsIgnoreCase(value)) {
                    return contactType;
                }
            }
            return null;
        }
    }
}
