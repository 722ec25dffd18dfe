package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.AbstractMap.SimpleEntry;
import java.util.Map;

public class TwilioCallDetail implements Serializable {

    private String callId;
    private SimpleEntry<String,String> company;
    private Map<String, String> companyFieldMap;
    private SimpleEntry<String,String> contact;
    private Map<String, String> contactFieldMap;
    private String designation;
    private String direction;
    private String duration;
    private String fieldDisplayName;
    private String from;
    private String id;
    private String imagePath;
    private SimpleEntry<String,String> primaryCompany;
    private String recordingPath;
    private String result;
    private long startTime;
    private String taskId;
    private String to;
    private String website;

    public String getCallId() {
        return callId;
    }

    public SimpleEntry<String,String> getCompany() {
        return company;
    }

    public void setCompany(SimpleEntry<String,String> company) {
        this.company = company;
    }

    public Map<String, String> getCompanyFieldMap() {
        return companyFieldMap;
    }

    public SimpleEntry<String,String> getContact() {
        return contact;
    }

    public void setContact(SimpleEntry<String,String> contact) {
        this.contact = contact;
    }

    public Map<String, String> getContactFieldMap() {
        return contactFieldMap;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFieldDisplayName() {
        return fieldDisplayName;
    }

    public void setFieldDisplayName(String fieldDisplayName) {
        this.fieldDisplayName = fieldDisplayName;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public SimpleEntry<String,String> getPrimaryCompany() {
        return primaryCompany;
    }

    public void setPrimaryCompany(SimpleEntry<String,String> primaryCompany) {
        this.primaryCompany = primaryCompany;
    }

    public String getRecordingPath() {
        return recordingPath;
    }

    public String getResult() {
        return result;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTo() {
        return to;
    }

    public String getWebsite() {
        return website;
    }
}
