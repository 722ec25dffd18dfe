/*
 * Holds a list of TeamInboxFilter entries on a BaseRes. The list has no default and stays null
 * until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;

import java.util.List;

public class TeamInboxFilterRes extends BaseRes {
    private List<TeamInboxFilter> teamInboxFilters;

    public List<TeamInboxFilter> getTeamInboxFilters() {
        return teamInboxFilters;
    }

    public void setTeamInboxFilters(List<TeamInboxFilter> teamInboxFilters) {
        this.teamInboxFilters = teamInboxFilters;
    }
}
