package com.zalbezo.salesmate.webservices.api;

import rx.Subscription;

/**
 * Team members: the teams come with their users, posted as a TeamResEvent (TeamWebService).
 */
public class TeamMemberApi {

    private static TeamMemberApi instance;

    public static TeamMemberApi getInstance() {
        if (instance == null) {
            instance = new TeamMemberApi();
        }
        return instance;
    }

    private TeamMemberApi() {
    }

    public Subscription fetchTeamMembers() {
        return TeamWebService.getInstance().getTeam();
    }
}
