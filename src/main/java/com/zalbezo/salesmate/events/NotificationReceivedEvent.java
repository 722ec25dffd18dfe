package com.zalbezo.salesmate.events;

import com.zalbezo.salesmate.webservices.models.Notification;

/**
 * Posted when a push notification arrives while the app runs, so an open notification list can
 * show it at once.
 */
public class NotificationReceivedEvent {

    private Notification notification;

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
