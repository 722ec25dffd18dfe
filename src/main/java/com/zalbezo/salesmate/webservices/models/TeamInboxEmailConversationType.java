package com.zalbezo.salesmate.webservices.models;

/**
 * Team inbox conversation timeline entry kinds keyed by the type string of an entry. Adapters use
 * the ordinals as view types.
 */
public enum TeamInboxEmailConversationType {

    TEAM_INBOX_CONVERSATION_EMAIL_SENT("TeamInboxConversationEmailSent"),
    TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED("TeamInboxConversationEmailReceived"),
    TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED("TeamInboxConversationEmailScheduled"),
    TEAM_INBOX_CONVERSATION_NOTE_ADDED("TeamInboxConversationNoteAdded"),
    TEAM_INBOX_CONVERSATION_ASSIGNED("TeamInboxConversationAssigned"),
    TEAM_INBOX_CONVERSATION_UNASSIGNED("TeamInboxConversationUnassigned"),
    TEAM_INBOX_CONVERSATION_CLOSED("TeamInboxConversationClosed"),
    TEAM_INBOX_CONVERSATION_REOPENED("TeamInboxConversationReopened"),
    TEAM_INBOX_CONVERSATION_REOPENED_BY_EMAIL("TeamInboxConversationReopenedByEmail"),
    TEAM_INBOX_CONVERSATION_COUNTED_AS_NEW("TeamInboxConversationCountedAsNew"),
    TEAM_INBOX_CONVERSATION_DEAL_ASSOCIATED("TeamInboxConversationDealAssociated"),
    TEAM_INBOX_CONVERSATION_DEAL_DISASSOCIATED("TeamInboxConversationDealDisassociated"),
    TAG_ADDED("TagAdded"),
    TAG_REMOVED("TagRemoved");

    private final String value;

    TeamInboxEmailConversationType(String value) {
        this.value = value;
    }

    /**
     * Case-insensitive match on the carried string. Returns null for a null or unknown value.
     */
    public static TeamInboxEmailConversationType findEnumFromValue(String value) {
        for (TeamInboxEmailConversationType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
