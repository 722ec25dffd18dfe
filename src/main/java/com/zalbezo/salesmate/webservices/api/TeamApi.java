package com.zalbezo.salesmate.webservices.api;

import rx.Subscription;

/**
 * Teams of the account, posted as a TeamResEvent (TeamWebService).
 */
public class TeamApi {

    private static TeamApi instance;

    public static TeamApi getInstance() {
        if (instance == null) {
            instance = new TeamApi();
        }
        return instance;
    }

    private TeamApi() {
    }

    public Subscription fetchTeams() {
        return TeamWebService.getInstance().getTeam();
    }
}
