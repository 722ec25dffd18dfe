/*
 * Groups three unread count responses, TeamInboxUnreadCountRes, UnreadEmailCountRes and
 * FollowingUnreadEmailCountRes, into one RestEvent subclass so they travel together. Each field
 * has its own setter with no link to the others. A receiver therefore cannot assume all three are
 * present.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.FollowingUnreadEmailCountRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxUnreadCountRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;

public class TeamInboxesChangeUnreadCountsEvent extends RestEvent {
    /**
     * Each of the three fields starts null and stays so until its own setter runs. No setter
     * checks its argument or touches another field.
     */
    private TeamInboxUnreadCountRes teamInboxUnreadCountRes;
    private UnreadEmailCountRes unreadEmailCountRes;
    private FollowingUnreadEmailCountRes followingUnreadEmailCountRes;

    public TeamInboxUnreadCountRes getTeamInboxUnreadCountRes() {
        return teamInboxUnreadCountRes;
    }

    public void setTeamInboxUnreadCountRes(TeamInboxUnreadCountRes teamInboxUnreadCountRes) {
        this.teamInboxUnreadCountRes = teamInboxUnreadCountRes;
    }

    public UnreadEmailCountRes getUnreadEmailCountRes() {
        return unreadEmailCountRes;
    }

    public void setUnreadEmailCountRes(UnreadEmailCountRes unreadEmailCountRes) {
        this.unreadEmailCountRes = unreadEmailCountRes;
    }

    public FollowingUnreadEmailCountRes getFollowingUnreadEmailCountRes() {
        return followingUnreadEmailCountRes;
    }

    public void setFollowingUnreadEmailCountRes(FollowingUnreadEmailCountRes followingUnreadEmailCountRes) {
        this.followingUnreadEmailCountRes = followingUnreadEmailCountRes;
    }
}
