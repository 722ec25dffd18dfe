/*
 * Read-only unread counts for the inbox and the team inbox; with no setters, both read 0 unless
 * the fields are written directly.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class UnreadEmailCount implements Serializable {

    private int inbox;
    private int teamInbox;

    public int getInbox() {
        return inbox;
    }

    public int getTeamInbox() {
        return teamInbox;
    }
}
