/*
 * Wraps a single TeamInboxEmailConversationDetail on a BaseRes. The field has no default, so it is
 * null until the setter runs, and the getter returns the held object itself rather than a copy.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationDetail;

/**
 * Result of team inbox message detail api
 */
public class TeamInboxEmailConversationDetailRes extends BaseRes {
    private TeamInboxEmailConversationDetail teamInboxEmailConversationDetail;

    public TeamInboxEmailConversationDetail getTeamInboxEmailConversationDetail() {
        return teamInboxEmailConversationDetail;
    }

    public void setTeamInboxEmailConversationDetail(TeamInboxEmailConversationDetail teamInboxEmailConversationDetail) {
        this.teamInboxEmailConversationDetail = teamInboxEmailConversationDetail;
    }
}
