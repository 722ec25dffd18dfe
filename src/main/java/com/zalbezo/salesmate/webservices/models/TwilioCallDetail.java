/*
 * Serializable record of one Twilio call: call and record ids, direction, from and to numbers,
 * start time, duration, result and recording path, plus the linked task and the contact and
 * company tied to the call. Contact, company and primary company are each a single string key and
 * value pair, and contact and company also carry a map of string fields. Getters return the stored
 * objects themselves, so changing a returned map or entry also changes this record.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.AbstractMap.SimpleEntry;
import java.util.Map;

public class TwilioCallDetail implements Serializable {

    private String callId;
    /**
     * AbstractMap.SimpleEntry is serializable and can be changed through setValue, so a shared
     * entry can be altered by any code that holds it.
     */
    private SimpleEntry<String, String> company;
    /**
     * Declared as the Map interface, so Java serialization of this object succeeds only when the
     * map passed to the setter is a serializable implementation such as HashMap.
     */
    private Map<String, String> companyFieldMap;
    private SimpleEntry<String, String> contact;
    private Map<String, String> contactFieldMap;
    private String designation;
    private String direction;
    /**
     * Duration is kept as a string, unlike the long startTime, so arithmetic that combines the two
     * needs a parse first.
     */
    private String duration;
    private String fieldDisplayName;
    /**
     * From and to are plain strings; the class checks neither their format nor whether they
     * differ.
     */
    private String from;
    private String id;
    private String imagePath;
    private SimpleEntry<String, String> primaryCompany;
    private String recordingPath;
    private String result;
    /**
     * Primitive long that reads 0 until set, so 0 cannot tell an unset start time from a stored
     * value of 0.
     */
    private long startTime;
    private String taskId;
    private String to;
    private String website;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public SimpleEntry<String, String> getCompany() {
        return company;
    }

    public void setCompany(SimpleEntry<String, String> company) {
        this.company = company;
    }

    public Map<String, String> getCompanyFieldMap() {
        return companyFieldMap;
    }

    public void setCompanyFieldMap(Map<String, String> companyFieldMap) {
        this.companyFieldMap = companyFieldMap;
    }

    public SimpleEntry<String, String> getContact() {
        return contact;
    }

    public void setContact(SimpleEntry<String, String> contact) {
        this.contact = contact;
    }

    public Map<String, String> getContactFieldMap() {
        return contactFieldMap;
    }

    public void setContactFieldMap(Map<String, String> contactFieldMap) {
        this.contactFieldMap = contactFieldMap;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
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

    public void setFrom(String from) {
        this.from = from;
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

    public SimpleEntry<String, String> getPrimaryCompany() {
        return primaryCompany;
    }

    public void setPrimaryCompany(SimpleEntry<String, String> primaryCompany) {
        this.primaryCompany = primaryCompany;
    }

    public String getRecordingPath() {
        return recordingPath;
    }

    public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
