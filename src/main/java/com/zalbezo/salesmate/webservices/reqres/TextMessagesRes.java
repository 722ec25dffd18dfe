/*
 * Response body that adds a list of TextMessage models to BaseRes; the list starts empty, and the
 * setter stores whatever list it is given.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of text messages.
 */
public class TextMessagesRes extends BaseRes {
    private List<TextMessage> textMessages = new ArrayList<>();

    public List<TextMessage> getTextMessages() {
        return textMessages;
    }

    public void setTextMessages(List<TextMessage> textMessages) {
        this.textMessages = textMessages;
    }
}
