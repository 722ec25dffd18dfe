/*
 * Names the kinds an email folder can have, each stored with its own upper-case name as the lookup
 * value.
 */
package com.zalbezo.salesmate.webservices.models;

public enum EmailFolderType {
    FORWARDED("FORWARDED"), TRASH("TRASH"), SENT("SENT"), SCHEDULED(
            "SCHEDULED"), OUTBOX("OUTBOX"),
    SHARED("SHARED"), ARCHIVE("ARCHIVE"), OTHER("OTHER"), SYNCED(
            "SYNCED"), INBOX("INBOX");

    private String value;

    EmailFolderType(String value) {
        this.value = value;
    }

    /**
     * Compares ignoring case, so "inbox" gives INBOX. An unmatched or null value returns null
     * rather than OTHER.
     */
    public static EmailFolderType findEnumFromValue(String value) {
        for (EmailFolderType emailFolderType : EmailFolderType.values()) {
            if (emailFolderType.value.equalsIgnoreCase(value)) {
                return emailFolderType;
            }
        }
        return null;
    }

}
