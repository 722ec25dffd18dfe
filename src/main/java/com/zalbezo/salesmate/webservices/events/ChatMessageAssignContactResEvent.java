/*
 * Carries one ChatMessageAssignContactRes on a RestEvent subclass. The field is null until
 * setChatMessageAssignContactRes is called, and the getter returns the same reference with no
 * copy.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ChatMessageAssignContactRes;

public class ChatMessageAssignContactResEvent extends RestEvent {
    private ChatMessageAssignContactRes chatMessageAssignContactRes;

    public ChatMessageAssignContactRes getChatMessageAssignContactRes() {
        return chatMessageAssignContactRes;
    }

    public void setChatMessageAssignContactRes(ChatMessageAssignContactRes chatMessageAssignContactRes) {
        this.chatMessageAssignContactRes = chatMessageAssignContactRes;
    }
}
