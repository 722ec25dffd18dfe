/*
 * Describes one step of a sequence: its id, kind, content (subject, body, title), status flags,
 * scheduled and executed times, and display name. The six status booleans are independent, so any
 * combination can be stored. Code that reads them must decide which flag wins when several are
 * true. Strings with defaults start empty, while subject, body and title start null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class SequenceStage implements Serializable {

    /**
     * Starting these at empty rather than null lets readers call string methods on a new instance
     * without a null check.
     */
    private String stageId = "";
    /**
     * Defaults to OTHER, the same fallback SequenceStageType.findEnumFromValue returns for
     * unmatched text.
     */
    private SequenceStageType stageType = SequenceStageType.OTHER;
    private String subject;
    private String body;
    private String title;
    /**
     * The field names carry an is prefix but the accessors drop it (isSkipped/setSkipped), so
     * tools that map by accessor and tools that map by field see different property names.
     */
    private boolean isSkipped;
    private boolean isPending;
    private boolean isPaused;
    private boolean isFailed;
    private boolean isExecuted;
    private boolean isActive;
    /**
     * Both times are raw strings and no format is checked. executeAt and executedAt differ only by
     * one letter, so take care not to swap them.
     */
    private String executeAt = "";
    private String executedAt = "";
    private String stageDisplayName = "";


    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    public void setSkipped(boolean skipped) {
        isSkipped = skipped;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    public void setExecuted(boolean executed) {
        isExecuted = executed;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getExecuteAt() {
        return executeAt;
    }

    public void setExecuteAt(String executeAt) {
        this.executeAt = executeAt;
    }

    public String getExecutedAt() {
        return executedAt;
    }

    public void setExecutedAt(String executedAt) {
        this.executedAt = executedAt;
    }

    public String getStageDisplayName() {
        return stageDisplayName;
    }

    public void setStageDisplayName(String stageDisplayName) {
        this.stageDisplayName = stageDisplayName;
    }

    public SequenceStageType getStageType() {
        return stageType;
    }

    public void setStageType(SequenceStageType stageType) {
        this.stageType = stageType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
