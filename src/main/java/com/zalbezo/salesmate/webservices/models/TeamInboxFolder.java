/*
 * Ties a TeamInbox to an unread conversation count and a folder kind from the nested enum.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TeamInboxFolder implements Serializable {

    private TeamInbox teamInbox;
    /**
     * Starts at 0 rather than null, but the boxed setter accepts null. After that,
     * getUnreadConversationCount returns null and unboxing it would throw.
     */
    private Integer unreadConversationCount = 0;
    private TeamInboxFolderType teamInboxFolderType;

    public TeamInbox getTeamInbox() {
        return teamInbox;
    }

    public void setTeamInbox(TeamInbox teamInbox) {
        this.teamInbox = teamInbox;
    }

    public Integer getUnreadConversationCount() {
        return unreadConversationCount;
    }

    public void setUnreadConversationCount(Integer unreadConversationCount) {
        this.unreadConversationCount = unreadConversationCount;
    }

    public TeamInboxFolderType getTeamInboxFolderType() {
        return teamInboxFolderType;
    }

    public void setTeamInboxFolderType(TeamInboxFolderType teamInboxFolderType) {
        this.teamInboxFolderType = teamInboxFolderType;
    }

    /**
     * The folder kind field that uses this enum stays null until setTeamInboxFolderType is called.
     */
    public enum TeamInboxFolderType {
        ALL,
        DEFAULT,
        CONFIGURED
    }
}
