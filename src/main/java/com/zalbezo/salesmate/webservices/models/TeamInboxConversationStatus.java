/*
 * Open and close conversation states, each tied to its lowercase text.
 */
package com.zalbezo.salesmate.webservices.models;

public enum TeamInboxConversationStatus {
    OPEN("open"),
    CLOSE("close");
    private String value;

    TeamInboxConversationStatus(String value) {
        this.value = value;
    }

    /**
     * Matches text ignoring case, so "CLOSE" gives CLOSE; null or unknown text gives OPEN.
     */
    public static TeamInboxConversationStatus findEnumFromValue(String value) {
        for (TeamInboxConversationStatus status : values()) {
            if (status.value.equalsIgnoreCase(value)) {
                return status;
            }
        }
        return OPEN;
    }
}
