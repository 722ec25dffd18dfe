/*
 * Wraps the deleted ChatMessage so subscribers get it as one object; the field stays null until
 * setChatMessage is called.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;

/**
 * Socket event: a chat message was deleted.
 */
public class DeleteMessageEvent {
    private ChatMessage chatMessage;

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
