/*
 * Plain holder, not a RestEvent, for a ChatNewMessage socket payload. The payload is null until it
 * is set.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.socket.ChatNewMessage;

public class NewMessageEvent {
    private ChatNewMessage chatMessage;

    public ChatNewMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatNewMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
