/*
 * Serializable record of one tracked event: location data (city, state, country, zip code, ip),
 * client data (device, browser, version), what happened (event, link url and text) and the related
 * company, contact and tracking key. Every field is a string that is neither parsed nor checked,
 * and only city, country, creation time, device, event, link url and name have getters; the others
 * can only be set.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TrackLogDetail implements Serializable {

    private String city;
    private String country;
    /**
     * Creation time stays the raw string given to the setter, so callers that sort or format it
     * must parse it themselves.
     */
    private String createdAt;
    private String device;
    private String event;
    private String linkUrl;
    private String name;
    private String browser;
    private String companyId;
    private String contactId;
    private String id;
    private String ip;
    private String linkText;
    private String state;
    private String trackingKey;
    private String version;
    /**
     * Zip code is a string, so leading zeros and letters are kept unchanged.
     */
    private String zipCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
