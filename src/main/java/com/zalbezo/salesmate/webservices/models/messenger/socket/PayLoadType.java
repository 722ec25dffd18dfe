/*
 * Names the kinds of payload, each with a string value, and maps incoming strings back to a
 * constant.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

public enum PayLoadType {
    /**
     * Each value here equals its constant name, so valueOf finds the same constant for an
     * exact-case string; findEnumFromValue also accepts other letter cases.
     */
    NEW_MESSAGE("NEW_MESSAGE"), CONVERSATION_HAS_READ("CONVERSATION_HAS_READ"), ASSIGNMENT_ON_NEW_MESSAGE("ASSIGNMENT_ON_NEW_MESSAGE"),
    CHANGE_ASSIGNEE("CHANGE_ASSIGNEE"),UPDATE_CONVERSATIONS_LIST("UPDATE_CONVERSATIONS_LIST"),
    CONVERSATION_STATUS_UPDATE("CONVERSATION_STATUS_UPDATE"),MESSAGE_DELETED("MESSAGE_DELETED"),
    CHANGE_ASSIGNEE_AND_REOPEN("CHANGE_ASSIGNEE_AND_REOPEN"),USER_AVAILABILITY_STATUS_UPDATED("USER_AVAILABILITY_STATUS_UPDATED")
    , TITLE_CHANGE("TITLE_CHANGE"), MENTION_USER("MENTION_USER"), PRIORITY_CHANGE("PRIORITY_CHANGE");
    public String value;
    PayLoadType(String value) {
        this.value = value;
    }

    /**
     * Returns null for unknown or null input, where valueOf would throw; for example "new_message"
     * gives NEW_MESSAGE.
     */
    public static PayLoadType findEnumFromValue(String value) {
        for (PayLoadType apiEnum : PayLoadType.values()) {
            if (apiEnum.value.equalsIgnoreCase(value)) {
                return apiEnum;
            }
        }
        return null;
    }
}
