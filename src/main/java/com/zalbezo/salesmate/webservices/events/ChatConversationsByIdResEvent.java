/*
 * Carries a ChatConversationsRes on a RestEvent subclass. It holds the same payload type as
 * ChatConversationsResEvent but has no page number field.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ChatConversationsRes;

public class ChatConversationsByIdResEvent extends RestEvent {
    private ChatConversationsRes chatConversationsRes;

    public ChatConversationsRes getChatConversationsRes() {
        return chatConversationsRes;
    }

    public void setChatConversationsRes(ChatConversationsRes chatConversationsRes) {
        this.chatConversationsRes = chatConversationsRes;
    }
}
