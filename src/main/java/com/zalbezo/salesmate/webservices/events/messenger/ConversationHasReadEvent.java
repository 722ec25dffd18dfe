/*
 * Plain event object, not a RestEvent, carrying a ConversationHasRead socket model. The payload is
 * null until setConversationHasRead assigns it.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.socket.ConversationHasRead;

public class ConversationHasReadEvent {
    private ConversationHasRead conversationHasRead;

    public ConversationHasRead getConversationHasRead() {
        return conversationHasRead;
    }

    public void setConversationHasRead(ConversationHasRead conversationHasRead) {
        this.conversationHasRead = conversationHasRead;
    }
}
