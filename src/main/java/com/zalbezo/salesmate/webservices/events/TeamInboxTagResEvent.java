/*
 * Carries one TeamInboxTagRes on a RestEvent subclass. The getter returns what the setter last
 * stored, or null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;

public class TeamInboxTagResEvent extends RestEvent {
    private TeamInboxTagRes teamInboxTagRes;

    public TeamInboxTagRes getTeamInboxTagRes() {
        return teamInboxTagRes;
    }

    public void setTeamInboxTagRes(TeamInboxTagRes teamInboxTagRes) {
        this.teamInboxTagRes = teamInboxTagRes;
    }
}
