/*
 * Binds RestEvent2 to DeleteNotificationRes as a distinct event type without extra members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteNotificationRes;

public class DeleteNotificationResEvent extends RestEvent2<DeleteNotificationRes> {
}
