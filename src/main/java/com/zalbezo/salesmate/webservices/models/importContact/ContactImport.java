/*
 * Serializable contact to be imported, with display name, company name, note, and lists of
 * addresses, emails, websites and PhoneNumberImport entries. Each list starts as an empty
 * ArrayList, so a new object returns empty lists rather than null, but any setter can replace a
 * list with another list or with null.
 */
package com.zalbezo.salesmate.webservices.models.importContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactImport implements Serializable {

    /**
     * Getters return the stored list itself, so adding to a returned list changes this object; a
     * list passed to a setter is shared with the caller rather than copied.
     */
    private List<String> addresses = new ArrayList<>();
    private String companyName;
    private String displayName;
    private List<String> emails = new ArrayList<>();
    private String note;
    private List<PhoneNumberImport> phoneNumbers = new ArrayList<>();
    private List<String> websites = new ArrayList<>();

    public List<String> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<String> addresses) {
        this.addresses = addresses;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<PhoneNumberImport> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<PhoneNumberImport> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<String> getWebsites() {
        return websites;
    }

    public void setWebsites(List<String> websites) {
        this.websites = websites;
    }
}
