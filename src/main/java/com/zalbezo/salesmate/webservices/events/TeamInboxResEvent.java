/*
 * Wraps a TeamInboxRes in a RestEvent subclass. It has one field with a plain getter and setter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TeamInboxRes;

public class TeamInboxResEvent extends RestEvent {
    private TeamInboxRes teamInboxRes;

    public TeamInboxRes getTeamInboxRes() {
        return teamInboxRes;
    }

    public void setTeamInboxRes(TeamInboxRes teamInboxRes) {
        this.teamInboxRes = teamInboxRes;
    }
}
