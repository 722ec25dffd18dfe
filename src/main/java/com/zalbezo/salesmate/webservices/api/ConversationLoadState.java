/*
 * Bundles a conversation service reference, a completion flag and three package-visible response
 * slots that stay null until code in this package assigns them.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationDetailRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;

/**
 * Holds the responses collected while loading a conversation.
 */
class ConversationLoadState {
    final ConversationService conversationService;
    boolean complete;
    TeamInboxTagRes teamInboxTag;
    TeamInboxEmailConversationDetailRes teamInboxConversationDetail;
    AttachedDealRes attachedDeal;

    ConversationLoadState(ConversationService conversationService) {
        this.conversationService = conversationService;
        // Explicitly false, matching Java's default, so the load starts out unfinished.
        complete = false;
    }
}
