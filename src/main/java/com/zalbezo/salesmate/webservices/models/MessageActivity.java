/*
 * Holds one text message activity: its body, sender and recipient, schedule date, contact number,
 * result and error text, and a list of attachments. A separate flag says whether any attachment
 * exists. Every field goes through a plain getter or setter with no checks.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity implements Serializable {

    /**
     * Starts as an empty ArrayList, so the getter returns null only if null was set. The getter
     * returns the live list, not a copy.
     */
    private List<TextMessageAttachment> attachments = new ArrayList<>();
    private String error;
    private String message;
    private String result;
    private String scheduleDate;
    private String contactNumber;
    private String from;
    private String to;
    /**
     * Set independently of the attachments list, and nothing here updates it when attachments
     * change. A caller that adds attachments must also call setHasAttachment(true) if readers rely
     * on the flag.
     */
    private boolean hasAttachment;

    public List<TextMessageAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<TextMessageAttachment> attachments) {
        this.attachments = attachments;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public boolean hasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }
}
