/*
 * Holds the service, a completion flag and three unread-count responses; the constructor sets only
 * the service, so the flag starts false and each response starts null.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.FollowingUnreadEmailCountRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxUnreadCountRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;

class UnreadCountState {
    final ConversationService conversationService;
    boolean complete;
    TeamInboxUnreadCountRes teamInboxUnreadCount;
    UnreadEmailCountRes unreadEmailCount;
    FollowingUnreadEmailCountRes followingUnreadEmailCount;

    UnreadCountState(ConversationService conversationService) {
        this.conversationService = conversationService;
    }
}
