/*
 * Response carrying a list of conversation views; the list has no initializer, so it stays null
 * until setConversationViews runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;

import java.util.List;

public class ConversationViewsRes extends BaseRes {



    private List<ConversationView> conversationViews;

    public List<ConversationView> getConversationViews() {
        return conversationViews;
    }

    public void setConversationViews(List<ConversationView> conversationViews) {
        this.conversationViews = conversationViews;
    }
}
