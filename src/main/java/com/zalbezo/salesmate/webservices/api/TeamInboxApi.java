package com.zalbezo.salesmate.webservices.api;

import rx.Subscription;

/**
 * Team-inbox requests made by the app shell; the requests and their events are those of
 * ConversationService.
 */
public class TeamInboxApi {

    private static TeamInboxApi instance;

    public static TeamInboxApi getInstance() {
        if (instance == null) {
            instance = new TeamInboxApi();
        }
        return instance;
    }

    private TeamInboxApi() {
    }

    /**
     * Unread counts for the side menu: posts an UnreadEmailCountResEvent (inbox and team-inbox
     * badges), and a TeamInboxesChangeUnreadCountsEvent with no uuid.
     */
    public Subscription fetchCounts() {
        return ConversationService.getInstance().getTeamInboxesChangeUnreadCounts("");
    }

    /**
     * Posts a TeamInboxResEvent with the uuid.
     */
    public Subscription fetchTeamInboxes(String uuid) {
        return ConversationService.getInstance().getTeamInboxesAsync(uuid);
    }
}
