/*
 * Carries the sender, recipient and body as strings, plus the module and record the message
 * belongs to. Each string stays null and associatedModuleId stays 0 until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * A text message to send, optionally scheduled and linked to a record.
 */
public class TextMessageReq extends BaseReq {
    private String from;
    private String to;
    private String body;
    /**
     * An int module id, while associatedObjectId is a String; the two are set separately, and
     * nothing here checks that they fit together.
     */
    private int associatedModuleId;
    private String associatedObjectId;
    /**
     * A String whose format is not checked here; it is null when not set.
     */
    private String scheduleDate;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getAssociatedModuleId() {
        return associatedModuleId;
    }

    public void setAssociatedModuleId(int associatedModuleId) {
        this.associatedModuleId = associatedModuleId;
    }

    public String getAssociatedObjectId() {
        return associatedObjectId;
    }

    public void setAssociatedObjectId(String associatedObjectId) {
        this.associatedObjectId = associatedObjectId;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
