/*
 * Binds RestEvent2 to DeleteAllNotificationRes as its own event type, with no added members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteAllNotificationRes;

public class DeleteAllNotificationResEvent extends RestEvent2<DeleteAllNotificationRes> {
}
