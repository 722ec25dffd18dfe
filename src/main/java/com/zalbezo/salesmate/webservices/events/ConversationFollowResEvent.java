/*
 * Event wrapping a ConversationFollowRes on top of RestEvent; the payload is stored as given, with
 * no copy or check, and is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationFollowRes;

public class ConversationFollowResEvent extends RestEvent {
    private ConversationFollowRes conversationFollowRes;

    public ConversationFollowRes getConversationFollowRes() {
        return conversationFollowRes;
    }

    public void setConversationFollowRes(ConversationFollowRes conversationFollowRes) {
        this.conversationFollowRes = conversationFollowRes;
    }
}
