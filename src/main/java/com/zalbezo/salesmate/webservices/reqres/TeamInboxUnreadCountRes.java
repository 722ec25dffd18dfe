/*
 * Holds a map from string keys to Integer counts on a BaseRes, starting empty. A lookup for an
 * absent key returns null, not zero.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.HashMap;
import java.util.Map;

public class TeamInboxUnreadCountRes extends BaseRes {
    private Map<String, Integer> teamInboxUnreadCount = new HashMap<>();

    public Map<String, Integer> getTeamInboxUnreadCount() {
        return teamInboxUnreadCount;
    }

    public void setTeamInboxUnreadCount(Map<String, Integer> teamInboxUnreadCount) {
        this.teamInboxUnreadCount = teamInboxUnreadCount;
    }
}
