/*
 * Latest-operation values for a team inbox conversation, each paired with the text that
 * findEnumFromValue matches.
 */
package com.zalbezo.salesmate.webservices.models;

public enum TeamInboxConversationLatestOperation {
    TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED("TeamInboxConversationEmailReceived"),
    TEAM_INBOX_CONVERSATION_EMAIL_SENT("TeamInboxConversationEmailSent"),
    TEAM_INBOX_CONVERSATION_NOTE_ADDED("TeamInboxConversationNoteAdded");

    private String value;

    TeamInboxConversationLatestOperation(String value) {
        this.value = value;
    }

    /**
     * Matches that text ignoring case; null or unknown text falls back to
     * TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED.
     */
    public static TeamInboxConversationLatestOperation findEnumFromValue(String value) {
        for (TeamInboxConversationLatestOperation type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED;
    }
}
