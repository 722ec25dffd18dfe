/*
 * Holds the three unread count responses also found on TeamInboxesChangeUnreadCountsEvent, plus a
 * TeamInboxRes and a TeamInboxTagRes, all on one RestEvent subclass. The five fields are
 * independent, and nothing fills them in together. Each getter returns exactly what its setter
 * last stored, or null if that setter never ran, so a receiver must check each one it reads.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.FollowingUnreadEmailCountRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxUnreadCountRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;

public class TeamInboxesWithUnreadCountsEvent extends RestEvent {
    private TeamInboxUnreadCountRes teamInboxUnreadCountRes;
    private UnreadEmailCountRes unreadEmailCountRes;
    private FollowingUnreadEmailCountRes followingUnreadEmailCountRes;
    /**
     * Same type that TeamInboxResEvent carries on its own, so code reading a TeamInboxRes can take
     * it from either event.
     */
    private TeamInboxRes teamInboxRes;
    /**
     * Same type as the single field of TeamInboxTagResEvent.
     */
    private TeamInboxTagRes teamInboxTagRes;

    public TeamInboxUnreadCountRes getTeamInboxUnreadCountRes() {
        return teamInboxUnreadCountRes;
    }

    public void setTeamInboxUnreadCountRes(TeamInboxUnreadCountRes teamInboxUnreadCountRes) {
        this.teamInboxUnreadCountRes = teamInboxUnreadCountRes;
    }

    public TeamInboxRes getTeamInboxRes() {
        return teamInboxRes;
    }

    public void setTeamInboxRes(TeamInboxRes teamInboxRes) {
        this.teamInboxRes = teamInboxRes;
    }

    public UnreadEmailCountRes getUnreadEmailCountRes() {
        return unreadEmailCountRes;
    }

    public void setUnreadEmailCountRes(UnreadEmailCountRes unreadEmailCountRes) {
        this.unreadEmailCountRes = unreadEmailCountRes;
    }

    public TeamInboxTagRes getTeamInboxTagRes() {
        return teamInboxTagRes;
    }

    public void setTeamInboxTagRes(TeamInboxTagRes teamInboxTagRes) {
        this.teamInboxTagRes = teamInboxTagRes;
    }

    public FollowingUnreadEmailCountRes getFollowingUnreadEmailCountRes() {
        return followingUnreadEmailCountRes;
    }

    public void setFollowingUnreadEmailCountRes(FollowingUnreadEmailCountRes followingUnreadEmailCountRes) {
        this.followingUnreadEmailCountRes = followingUnreadEmailCountRes;
    }
}
