/*
 * Holds the account's teams in a list that starts empty; the getter returns that list and the
 * setter replaces it without copying.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Teams of the account.
 */
public class TeamRes extends BaseRes {
    private List<Team> teams = new ArrayList<>();

    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }
}
