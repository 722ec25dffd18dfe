package com.zalbezo.salesmate.webservices.models;

/**
 * Conversation filter view choices keyed by lowercase snake_case labels, where PRIORITY maps to
 * "priority_first", not "priority". Lookup is case-sensitive, so "Newest" returns null.
 */
public enum ConversationFilterViewAction {
    NEWEST("newest"),
    OLDEST("oldest"),
    WAITING_LONGEST("waiting_longest"),
    PRIORITY("priority_first");

    public String value;

    ConversationFilterViewAction(String value) {
        this.value = value;
    }

    public static ConversationFilterViewAction findEnumFromValue(String value) {
        for (ConversationFilterViewAction status : ConversationFilterViewAction.values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
