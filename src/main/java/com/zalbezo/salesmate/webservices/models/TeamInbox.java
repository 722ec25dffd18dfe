/*
 * Holds one team inbox: id, name, colour string, a sharedUsers value and two flags, one for
 * auto-assigning conversations and one for auto-following. Both flags start false, and create
 * builds an inbox with only a name set.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TeamInbox implements Serializable {

    private String color;
    private String id;
    private String name;
    /**
     * sharedUsers is typed Object, so its getter returns whatever was stored and callers must
     * check its type before use.
     */
    private Object sharedUsers;
    private boolean autoAssignConversationEnabled;
    private boolean autoFollowEnabled;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getSharedUsers() {
        return sharedUsers;
    }

    public void setSharedUsers(Object sharedUsers) {
        this.sharedUsers = sharedUsers;
    }

    public boolean isAutoAssignConversationEnabled() {
        return autoAssignConversationEnabled;
    }

    public void setAutoAssignConversationEnabled(boolean autoAssignConversationEnabled) {
        this.autoAssignConversationEnabled = autoAssignConversationEnabled;
    }

    public boolean isAutoFollowEnabled() {
        return autoFollowEnabled;
    }

    public void setAutoFollowEnabled(boolean autoFollowEnabled) {
        this.autoFollowEnabled = autoFollowEnabled;
    }

    /**
     * Gives a new inbox with the given name and every other field at its default: null id, colour
     * and shared users, with both flags false.
     */
    public static TeamInbox create(String name) {
        TeamInbox teamInbox = new TeamInbox();
        teamInbox.setName(name);
        return teamInbox;
    }
}
