/*
 * Carries, for one inbox load, the conversation service it was made with, a completion flag and
 * five package-visible response slots: team inbox, its unread count, tags, and two unread email
 * counts.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.FollowingUnreadEmailCountRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxUnreadCountRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;

class InboxLoadState {
    final ConversationService conversationService;
    /**
     * Not set by the constructor, so it starts at Java's default of false.
     */
    boolean complete;
    TeamInboxRes teamInbox;
    TeamInboxUnreadCountRes teamInboxUnreadCount;
    TeamInboxTagRes teamInboxTag;
    UnreadEmailCountRes unreadEmailCount;
    FollowingUnreadEmailCountRes followingUnreadEmailCount;

    InboxLoadState(ConversationService conversationService) {
        this.conversationService = conversationService;
    }
}
