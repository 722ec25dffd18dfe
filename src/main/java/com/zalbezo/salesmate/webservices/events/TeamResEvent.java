/*
 * Wraps a TeamRes in a RestEvent subclass with one plain getter and setter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TeamRes;

public class TeamResEvent extends RestEvent {
    private TeamRes teamRes;

    public TeamRes getTeamRes() {
        return teamRes;
    }

    public void setTeamRes(TeamRes teamRes) {
        this.teamRes = teamRes;
    }
}
