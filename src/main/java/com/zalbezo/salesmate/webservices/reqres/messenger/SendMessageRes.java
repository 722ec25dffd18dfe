/*
 * Response body that adds a single ChatMessage to BaseRes; the field stays null until the setter
 * stores one.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.reqres.BaseRes;

/**
 * The chat message just sent.
 */
public class SendMessageRes extends BaseRes {
    private ChatMessage chatMessage;

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
