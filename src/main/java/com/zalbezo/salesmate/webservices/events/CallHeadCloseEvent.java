/*
 * A plain carrier of call state: the SDK Call object, its TwilioCallDetail, elapsed time, note
 * text, labels, a task id and a deal. Unlike the *ResEvent classes it does not extend RestEvent,
 * so it has no error flag or uuid; every field is just what the sender set, with null or zero for
 * anything left unset.
 */
package com.zalbezo.salesmate.webservices.events;

import com.twilio.voice.Call;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;

import java.util.AbstractMap;

/**
 * Posted by the call manager when the call head closes; carries what the call-end screen needs.
 */
public class CallHeadCloseEvent {
    /**
     * Held by reference, so a receiver gets the same Call instance the sender had.
     */
    private Call call;
    private TwilioCallDetail twilioCallDetail;
    /**
     * Elapsed call time in seconds.
     */
    private int seconds;
    private String noteContent;
    private String title;
    private String callType;
    private String activityType;
    private String taskId;
    /**
     * Deal id and name, or null.
     */
    private AbstractMap.SimpleEntry<String, String> deal;
    private String description;

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public TwilioCallDetail getTwilioCallDetail() {
        return twilioCallDetail;
    }

    public void setTwilioCallDetail(TwilioCallDetail twilioCallDetail) {
        this.twilioCallDetail = twilioCallDetail;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * No range check: a negative or overflowed count is stored as given.
     */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the stored entry itself; SimpleEntry supports setValue, so changing it changes the
     * name seen by every holder of this event.
     */
    public AbstractMap.SimpleEntry<String, String> getDeal() {
        return deal;
    }

    public void setDeal(AbstractMap.SimpleEntry<String, String> deal) {
        this.deal = deal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
