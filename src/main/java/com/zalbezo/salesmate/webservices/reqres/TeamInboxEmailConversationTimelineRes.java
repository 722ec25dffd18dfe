/*
 * Holds a list of TeamInboxEmailConversationTimeline entries on a BaseRes. Unlike the conversation
 * list result, this list has no default and stays null until the setter runs, so callers must
 * null-check it.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;

import java.util.List;

public class TeamInboxEmailConversationTimelineRes extends BaseRes {
    private List<TeamInboxEmailConversationTimeline> teamInboxEmailConversationTimelines;

    public List<TeamInboxEmailConversationTimeline> getTeamInboxEmailConversationTimelines() {
        return teamInboxEmailConversationTimelines;
    }

    public void setTeamInboxEmailConversationTimelines(List<TeamInboxEmailConversationTimeline> teamInboxEmailConversationTimelines) {
        this.teamInboxEmailConversationTimelines = teamInboxEmailConversationTimelines;
    }
}
