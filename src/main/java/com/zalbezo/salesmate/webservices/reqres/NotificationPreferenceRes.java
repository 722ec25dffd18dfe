/*
 * Wraps one NotificationPreference on top of BaseRes, and it stays null until
 * setNotificationPreference runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.NotificationPreference;

public class NotificationPreferenceRes extends BaseRes {
    private NotificationPreference notificationPreference;

    public NotificationPreference getNotificationPreference() {
        return notificationPreference;
    }

    public void setNotificationPreference(NotificationPreference notificationPreference) {
        this.notificationPreference = notificationPreference;
    }
}
