/*
 * Carries one TeamInboxFilterRes on a RestEvent subclass. The field starts null and holds whatever
 * its setter last stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TeamInboxFilterRes;

public class TeamInboxFilterResEvent extends RestEvent {
    private TeamInboxFilterRes teamInboxFilterRes;

    public TeamInboxFilterRes getTeamInboxFilterRes() {
        return teamInboxFilterRes;
    }

    public void setTeamInboxFilterRes(TeamInboxFilterRes teamInboxFilterRes) {
        this.teamInboxFilterRes = teamInboxFilterRes;
    }
}
