/*
 * Describes one email folder: its id, name, type, owner, display order, visibility, unread count
 * and sync ids. Equality and hashing depend on the id alone, so two instances with the same id
 * count as the same folder in collections.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class EmailFolder implements Serializable {
    private String id = "";
    private String name = "";
    private EmailFolderType type;
    private int owner;
    private int displayOrder;
    private boolean displayToUser;
    private int unreadEmailCount;
    /**
     * The two sync ids start empty rather than null, while type stays null until it is set.
     */
    private String syncedAccountId = "";
    private String syncedFolderId = "";

    public EmailFolder() {
    }

    public int getUnreadEmailCount() {
        return unreadEmailCount;
    }

    public void setUnreadEmailCount(int unreadEmailCount) {
        this.unreadEmailCount = unreadEmailCount;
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

    public EmailFolderType getType() {
        return type;
    }

    public void setType(EmailFolderType type) {
        this.type = type;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isDisplayToUser() {
        return displayToUser;
    }

    public void setDisplayToUser(boolean displayToUser) {
        this.displayToUser = displayToUser;
    }

    public String getSyncedAccountId() {
        return syncedAccountId;
    }

    public void setSyncedAccountId(String syncedAccountId) {
        this.syncedAccountId = syncedAccountId;
    }

    public String getSyncedFolderId() {
        return syncedFolderId;
    }

    public void setSyncedFolderId(String syncedFolderId) {
        this.syncedFolderId = syncedFolderId;
    }

    /**
     * Two folders with the same id are equal even if their name, type or counts differ. equals is
     * called on the other folder's id, so that id must not be null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EmailFolder)) {
            return false;
        }
        return ((EmailFolder) obj).getId().equals(id);
    }

    /**
     * Uses only id, which keeps it consistent with equals, and returns 0 for a null id so hashing
     * never throws.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
