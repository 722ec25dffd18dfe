/*
 * Pairs one TextMessage with an ActionType so one event class covers both outcomes, and listeners
 * tell them apart through getActionType().
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.TextMessage;

/**
 * Posted by the conversation screen when a text message is updated or deleted.
 */
public class TextMessageUpdateEvent {
    public enum ActionType {
        UPDATE,
        DELETE
    }

    /**
     * Null until set; a switch on a null enum throws NullPointerException, so it must be set
     * before a listener switches on it.
     */
    private ActionType actionType;
    private TextMessage textMessage;

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public TextMessage getTextMessage() {
        return textMessage;
    }

    public void setTextMessage(TextMessage textMessage) {
        this.textMessage = textMessage;
    }
}
