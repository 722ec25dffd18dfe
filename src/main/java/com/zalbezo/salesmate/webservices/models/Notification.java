/*
 * Holds one notification: its id, creation time, owning user id, a nested message object and a
 * read flag, each set through setters with no checks.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Notification implements Serializable {

    private String createdAt;
    private String id;
    private NotificationMessage notificationMessage;
    /**
     * Defaults to false, so a notification counts as unread until setRead(true) is called.
     */
    private boolean read;
    private String userId;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NotificationMessage getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(NotificationMessage notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
