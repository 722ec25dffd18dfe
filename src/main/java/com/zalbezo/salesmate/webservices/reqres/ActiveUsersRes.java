/*
 * Response on BaseRes that wraps a list of active users.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ActiveUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The active users of the account.
 */
public class ActiveUsersRes extends BaseRes {
    /**
     * Starts empty rather than null, so a response with no users still gives a list to loop over
     * until a setter replaces it.
     */
    private List<ActiveUser> activeUserList = new ArrayList<>();

    public List<ActiveUser> getActiveUserList() {
        return activeUserList;
    }

    public void setActiveUserList(List<ActiveUser> activeUserList) {
        this.activeUserList = activeUserList;
    }
}
