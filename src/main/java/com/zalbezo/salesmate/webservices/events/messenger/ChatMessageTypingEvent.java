/*
 * Holds a ChatMessageTyping socket payload in a plain object that does not extend RestEvent. The
 * field starts null until setMessageTyping runs.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.socket.ChatMessageTyping;

public class ChatMessageTypingEvent {

    private ChatMessageTyping messageTyping;

    public ChatMessageTyping getMessageTyping() {
        return messageTyping;
    }

    public void setMessageTyping(ChatMessageTyping messageTyping) {
        this.messageTyping = messageTyping;
    }
}
