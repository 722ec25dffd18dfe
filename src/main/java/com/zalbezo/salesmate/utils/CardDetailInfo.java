package com.zalbezo.salesmate.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What ContactExtractor reads from a scanned business card, handed to the review screen. The
 * extractor and the review screen name some values differently; each pair reads one field:
 * phones and phone numbers, notes and other texts, address and address line 1, contact name and
 * full name. Text values start empty, never null.
 */
public class CardDetailInfo implements Serializable {

    private String name = "";
    private String contactName = "";
    private String company = "";
    private String designation = "";
    private String website = "";
    private String address = "";
    private String addressLine2 = "";
    private String zipCode = "";
    private List<String> phones = new ArrayList<>();
    private List<String> emails = new ArrayList<>();
    private List<String> notes = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getFullName() {
        return contactName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesignation() {
        return designation;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressLine1() {
        return address;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public List<String> getPhones() {
        return phones;
    }

    public List<String> getPhoneNumbers() {
        return phones;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getNotes() {
        return notes;
    }

    public List<String> getOtherTexts() {
        return notes;
    }
}
