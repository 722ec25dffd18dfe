/*
 * Summarizes the latest chat message: an id, a summary text, a user id and whether it was a
 * message or a note. The nested enum turns a text value into one of those two kinds.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class LastMessageMetaData implements Serializable {

    private String id;
    private String messageSummary;
    private String userId;
    private ChatMessageType messageType;

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageSummary() {
        return messageSummary;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ChatMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(ChatMessageType messageType) {
        this.messageType = messageType;
    }

    public enum ChatMessageType {
        MESSAGE,
        NOTE;
        /**
         * Compares the value with each constant name ignoring case, so "note" or "NOTE" both give
         * NOTE. An unmatched or null value falls through the loop and yields null, so callers must
         * handle null.
         */
        public static ChatMessageType findEnumFromValue(String value) {
            for (ChatMessageType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
