/*
 * Wraps one TextMessage, which stays null until setTextMessage is called, so callers should check
 * it before use.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TextMessage;

/**
 * The text message just sent.
 */
public class TextMessageRes extends BaseRes {
    private TextMessage textMessage;

    public TextMessage getTextMessage() {
        return textMessage;
    }

    public void setTextMessage(TextMessage textMessage) {
        this.textMessage = textMessage;
    }
}
