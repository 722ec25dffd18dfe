/*
 * Holds a list of TeamInboxEmailConversation entries on a BaseRes. The list starts empty, so an
 * unset result reads as an empty list, and the getter returns that same list for callers to
 * modify.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;

import java.util.ArrayList;
import java.util.List;

public class TeamInboxEmailConversationRes extends BaseRes {
    private List<TeamInboxEmailConversation> teamInboxEmailConversations = new ArrayList<>();

    public List<TeamInboxEmailConversation> getTeamInboxEmailConversations() {
        return teamInboxEmailConversations;
    }

    public void setTeamInboxEmailConversations(List<TeamInboxEmailConversation> teamInboxEmailConversations) {
        this.teamInboxEmailConversations = teamInboxEmailConversations;
    }
}
