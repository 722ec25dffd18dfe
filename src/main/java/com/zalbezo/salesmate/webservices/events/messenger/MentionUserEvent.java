/*
 * Carries a ChatConversation inside a RestEvent. It holds the same payload type as
 * UpdateConversationEvent, so the event class, not the payload, tells the two apart.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;

public class MentionUserEvent extends RestEvent {

    private ChatConversation chatConversation;

    public ChatConversation getChatConversation() {
        return chatConversation;
    }

    public void setChatConversation(ChatConversation chatConversation) {
        this.chatConversation = chatConversation;
    }
}
