/*
 * Holds five independent on/off switches for email tracking as a serializable model with a getter
 * and setter for each. All five start false.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class EmailTrackingAppConfig implements Serializable {

    /**
     * Nothing in this class links the flags, so setting this one false leaves the other four as
     * they were; any rule that one switch governs the others has to be applied by the caller.
     */
    private boolean emailTrackingAppEnabled;
    private boolean emailTrackingEnabled;
    private boolean taskReplyTrackingEnabled;
    private boolean dealReplyTrackingEnabled;
    private boolean linkTrackingEnabled;

    public boolean isEmailTrackingAppEnabled() {
        return emailTrackingAppEnabled;
    }

    public void setEmailTrackingAppEnabled(boolean emailTrackingAppEnabled) {
        this.emailTrackingAppEnabled = emailTrackingAppEnabled;
    }

    public boolean isEmailTrackingEnabled() {
        return emailTrackingEnabled;
    }

    public void setEmailTrackingEnabled(boolean emailTrackingEnabled) {
        this.emailTrackingEnabled = emailTrackingEnabled;
    }

    public boolean isTaskReplyTrackingEnabled() {
        return taskReplyTrackingEnabled;
    }

    public void setTaskReplyTrackingEnabled(boolean taskReplyTrackingEnabled) {
        this.taskReplyTrackingEnabled = taskReplyTrackingEnabled;
    }

    public boolean isDealReplyTrackingEnabled() {
        return dealReplyTrackingEnabled;
    }

    public void setDealReplyTrackingEnabled(boolean dealReplyTrackingEnabled) {
        this.dealReplyTrackingEnabled = dealReplyTrackingEnabled;
    }

    public boolean isLinkTrackingEnabled() {
        return linkTrackingEnabled;
    }

    public void setLinkTrackingEnabled(boolean linkTrackingEnabled) {
        this.linkTrackingEnabled = linkTrackingEnabled;
    }
}
