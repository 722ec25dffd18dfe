/*
 * Carries a ChatConversation through a RestEvent subclass. The setter stores the given reference
 * as is, so later changes to that conversation object show through this event.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;

public class UpdateConversationEvent extends RestEvent {
    private ChatConversation chatConversation;

    public ChatConversation getChatConversation() {
        return chatConversation;
    }

    public void setChatConversation(ChatConversation chatConversation) {
        this.chatConversation = chatConversation;
    }
}
