/*
 * Holds TeamInbox entries both as a list and as a map keyed by string, each starting empty on a
 * BaseRes. The two are set separately and nothing here keeps them in step, so each must be filled
 * on its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TeamInbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamInboxRes extends BaseRes {
    private List<TeamInbox> teamInboxes = new ArrayList<>();
    private Map<String, TeamInbox> teamInboxMap = new HashMap<>();

    public List<TeamInbox> getTeamInboxes() {
        return teamInboxes;
    }

    public void setTeamInboxes(List<TeamInbox> teamInboxes) {
        this.teamInboxes = teamInboxes;
    }

    public Map<String, TeamInbox> getTeamInboxMap() {
        return teamInboxMap;
    }

    public void setTeamInboxMap(Map<String, TeamInbox> teamInboxMap) {
        this.teamInboxMap = teamInboxMap;
    }
}
