package com.zalbezo.salesmate.webservices.models;

/**
 * Fixed team inbox folders; callers compare folder names against value ignoring case.
 */
public enum TeamInboxFolderName {

    FOLLOWING("Following"),
    OUTBOX("Outbox"),
    SENT("Sent"),
    SCHEDULED("Scheduled"),
    ARCHIVE("Archive"),
    SPAM("Spam"),
    TRASH("Trash");

    public final String value;

    TeamInboxFolderName(String value) {
        this.value = value;
    }
}
