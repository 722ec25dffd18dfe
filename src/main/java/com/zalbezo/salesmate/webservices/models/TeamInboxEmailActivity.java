/*
 * Plain serializable record of one team inbox email activity. It carries the ids tying it to a
 * conversation, thread, team inbox and deal, its state flags, note, owner, snooze time and status,
 * and automation ids. It only stores and returns values; no method derives or checks anything.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TeamInboxEmailActivity implements Serializable {
    /**
     * Identifier strings are null until set, unlike the two automation ids below, which start
     * empty.
     */
    private String id;
    private String conversationId;
    private String dealId;
    /**
     * Flags default to false. For the is-prefixed fields the accessors drop the prefix; for
     * example, setArchived writes isArchived, so by JavaBeans naming the property is archived.
     * hasFollowers and hasReminder keep their full names through isHasFollowers and
     * setHasFollowers.
     */
    private boolean hasFollowers;
    private boolean hasReminder;
    private boolean isArchived;
    private boolean isInboxConversation;
    private boolean isRead;
    private boolean isReplied;
    private boolean isSpammed;
    private boolean isTrashed;
    private String lastNote;
    private String owner;
    /**
     * Kept as raw text; nothing here parses it as a time.
     */
    private String snoozeTime;
    /**
     * Raw status text. TeamInboxConversationStatus.findEnumFromValue turns such text into OPEN or
     * CLOSE, falling back to OPEN.
     */
    private String status;
    private String subject;
    private String teamInboxId;
    private String threadId;
    /**
     * These start empty rather than null, so readers can compare them without a null check.
     */
    private String automationId = "";
    private String automationEmailId = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public boolean isHasFollowers() {
        return hasFollowers;
    }

    public void setHasFollowers(boolean hasFollowers) {
        this.hasFollowers = hasFollowers;
    }

    public boolean isHasReminder() {
        return hasReminder;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public boolean isInboxConversation() {
        return isInboxConversation;
    }

    public void setInboxConversation(boolean inboxConversation) {
        isInboxConversation = inboxConversation;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isReplied() {
        return isReplied;
    }

    public void setReplied(boolean replied) {
        isReplied = replied;
    }

    public boolean isSpammed() {
        return isSpammed;
    }

    public void setSpammed(boolean spammed) {
        isSpammed = spammed;
    }

    public boolean isTrashed() {
        return isTrashed;
    }

    public void setTrashed(boolean trashed) {
        isTrashed = trashed;
    }

    public String getLastNote() {
        return lastNote;
    }

    public void setLastNote(String lastNote) {
        this.lastNote = lastNote;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSnoozeTime() {
        return snoozeTime;
    }

    public void setSnoozeTime(String snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeamInboxId() {
        return teamInboxId;
    }

    public void setTeamInboxId(String teamInboxId) {
        this.teamInboxId = teamInboxId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getAutomationId() {
        return automationId;
    }

    public void setAutomationId(String automationId) {
        this.automationId = automationId;
    }

    public String getAutomationEmailId() {
        return automationEmailId;
    }

    public void setAutomationEmailId(String automationEmailId) {
        this.automationEmailId = automationEmailId;
    }
}
