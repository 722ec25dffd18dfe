/*
 * Names the two conversation states, each mapped to the string "open" or "closed".
 */
package com.zalbezo.salesmate.webservices.models.messenger;

public enum ConversationsType {
    OPEN("open"), CLOSE("closed");

    private String value;

    ConversationsType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the stored string ignoring case, so "CLOSED" gives CLOSE, but "close" and null give
     * null.
     */
    public static ConversationsType findEnumFromValue(String value) {
        for (ConversationsType apiEnum : ConversationsType.values()) {
            if (apiEnum.value.equalsIgnoreCase(value)) {
                return apiEnum;
            }
        }
        return null;
    }

}
