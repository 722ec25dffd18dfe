/*
 * Response body that adds a list of ChatMessage models to BaseRes; the list starts empty rather
 * than null, and the setter swaps in the given list as it is.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.reqres.BaseRes;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of chat messages.
 */
public class GetChatMessageRes extends BaseRes {
    private List<ChatMessage> chatMessages = new ArrayList<>();

    public List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public void setChatMessages(List<ChatMessage> chatMessages) {
        this.chatMessages = chatMessages;
    }
}
