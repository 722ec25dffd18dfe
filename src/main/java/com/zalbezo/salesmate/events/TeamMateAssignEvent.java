package com.zalbezo.salesmate.events;

/**
 * Posted when a teammate is picked in the teammates list, so the open form can take the user as
 * its owner.
 */
public class TeamMateAssignEvent {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
