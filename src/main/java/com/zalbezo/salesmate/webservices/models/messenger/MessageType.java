/*
 * Lists message kinds, ordinary messages and system events, each with the string form that
 * ChatMessage keeps in message_type. findEnumFromValue maps such a string back to a constant.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

public  enum MessageType {
    /**
     * Some string forms differ from the constant name: EMAIL_ASK is "email_asked" and
     * ASSIGNED_REOPEN is "assign_and_reopen", so look constants up by value, not by name.
     */
    COMMENT("comment"), NOTE("note"), REPLIED_AND_ASSIGNED("replied_and_assigned"),EMAIL_ASK("email_asked"),
    PRIORITIZE_SET("prioritize_set"),PRIORITIZE_UNSET("prioritize_unset"),ASSIGNMENT("assignment"),
     CLOSE_CONVERSATION("close_conversation"),REPLIED_AND_REOPEN("replied_and_reopen"),
     TITLE_SET("title_set"),REOPEN_CONVERSATION("reopen_conversation"),REPLIED_AND_CLOSE("replied_and_close"),
     EMAIL_PROVIDED("email_provided"),ASSIGNED_REOPEN("assign_and_reopen"),TYPING("typing"),CHAT_LICENCE_REMOVED_OF_USER("chat_licence_removed_of_user"),
    SEND_AND_REOPEN("send_and_reopen");

    public String value;

    MessageType(String value) {
        this.value = value;
    }
    /**
     * Matches ignoring case; unknown or null strings return null, so callers must handle that
     * result.
     */
    public static MessageType findEnumFromValue(String value) {
        for (MessageType apiEnum : MessageType.values()) {
            if (apiEnum.value.equalsIgnoreCase(value)) {
                return apiEnum;
            }
        }
        return null;
    }
}
