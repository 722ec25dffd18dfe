/*
 * Holds TeamInboxTag entries both as a list and as a map keyed by string on a BaseRes. Both start
 * null and are set separately; nothing here derives the map from the list.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

import java.util.List;
import java.util.Map;

public class TeamInboxTagRes extends BaseRes {
    private List<TeamInboxTag> teamInboxTags;
    private Map<String, TeamInboxTag> teamInboxTagMap;

    public List<TeamInboxTag> getTeamInboxTags() {
        return teamInboxTags;
    }

    public void setTeamInboxTags(List<TeamInboxTag> teamInboxTags) {
        this.teamInboxTags = teamInboxTags;
    }

    public Map<String, TeamInboxTag> getTeamInboxTagMap() {
        return teamInboxTagMap;
    }

    public void setTeamInboxTagMap(Map<String, TeamInboxTag> teamInboxTagMap) {
        this.teamInboxTagMap = teamInboxTagMap;
    }
}
