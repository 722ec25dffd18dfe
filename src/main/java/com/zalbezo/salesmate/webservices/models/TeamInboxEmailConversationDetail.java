/*
 * Holds the per-conversation settings of a team inbox thread: following, archive, spam and trash
 * flags, inbox id, owner, status text, tags, subject and latest email id. Values are only stored
 * and returned.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamInboxEmailConversationDetail implements Serializable {
    /**
     * Flags default to false until set.
     */
    private boolean following;
    private boolean archived;
    private boolean spammed;
    private boolean trashed;
    /**
     * Text fields start empty so readers need no null check; latestEmailId alone starts null.
     */
    private String teamInboxId = "";
    private String owner = "";
    /**
     * Raw status text rather than TeamInboxConversationStatus; findEnumFromValue in that enum maps
     * it, falling back to OPEN.
     */
    private String status = "";
    /**
     * Starts empty. The getter returns the live list, and the setter replaces it, possibly with
     * null.
     */
    private List<String> tags = new ArrayList<>();
    private String latestEmailId;
    private String subject = "";

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isSpammed() {
        return spammed;
    }

    public void setSpammed(boolean spammed) {
        this.spammed = spammed;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    public String getTeamInboxId() {
        return teamInboxId;
    }

    public void setTeamInboxId(String teamInboxId) {
        this.teamInboxId = teamInboxId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getLatestEmailId() {
        return latestEmailId;
    }

    public void setLatestEmailId(String latestEmailId) {
        this.latestEmailId = latestEmailId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

}
