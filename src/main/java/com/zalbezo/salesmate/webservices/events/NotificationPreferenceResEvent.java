/*
 * Binds RestEvent2 to NotificationPreferenceRes with no members of its own.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.NotificationPreferenceRes;

public class NotificationPreferenceResEvent extends RestEvent2<NotificationPreferenceRes> {
}
