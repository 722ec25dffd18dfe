/*
 * Gathers what is needed to place one contact or company on a map and describe it: coordinates,
 * address, billing city and state, contact details, deal count, total deal value and a free field
 * map. contactType tells which of the two kinds the marker is, and its nested enum turns a text
 * value into that kind. contactInfos starts as an empty list while fieldValueMap starts null.
 * Numeric fields default to zero, so an unfilled marker reports 0 deals and sits at latitude 0,
 * longitude 0.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactMarker implements Serializable {

    private String address;
    private String billingCity;
    private String billingState;
    private String company;
    private String contactId;
    /**
     * The getter returns this live list, not a copy, so changes made through it show up here.
     */
    private List<ContactInfo> contactInfos = new ArrayList<>();
    private String contactName;
    /**
     * dealCount and totalDealValue are set separately, and nothing here checks that a count of 0
     * goes with a value of 0.
     */
    private int dealCount;
    private String designation;
    private String email;
    private String imagePath;
    /**
     * These are plain doubles with no range check, so values outside -90..90 or -180..180 are
     * stored as given.
     */
    private double latitude;
    private double longitude;
    private String phoneNumber;
    private double totalDealValue;
    /**
     * Values are untyped Objects, so readers must cast each one to the type they expect.
     */
    private Map<String, Object> fieldValueMap;
    private ContactType contactType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public String getBillingState() {
        return billingState;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public List<ContactInfo> getContactInfos() {
        return contactInfos;
    }

    public void setContactInfos(List<ContactInfo> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public double getTotalDealValue() {
        return totalDealValue;
    }

    public void setTotalDealValue(double totalDealValue) {
        this.totalDealValue = totalDealValue;
    }

    public Map<String, Object> getFieldValueMap() {
        return fieldValueMap;
    }

    public void setFieldValueMap(Map<String, Object> fieldValueMap) {
        this.fieldValueMap = fieldValueMap;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    public enum ContactType {
        CONTACT,
        COMPANY;
        /**
         * Compares value against each constant name in declaration order, ignoring case, and
         * returns the first match, so "company" or "COMPANY" both give COMPANY. Any other text,
         * and null, gives null because equalsIgnoreCase is false for them, so callers must handle
         * a null result.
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
