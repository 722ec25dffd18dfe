/*
 * Binds RestEvent2 to MarkNotificationAllAsReadRes, adding no fields or methods.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.MarkNotificationAllAsReadRes;

public class MarkNotificationAllAsReadResEvent extends RestEvent2<MarkNotificationAllAsReadRes> {

}
