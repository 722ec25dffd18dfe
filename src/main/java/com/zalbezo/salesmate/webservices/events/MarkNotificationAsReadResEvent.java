/*
 * Binds RestEvent2 to MarkNotificationAsReadRes, adding no fields or methods.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.MarkNotificationAsReadRes;

public class MarkNotificationAsReadResEvent extends RestEvent2<MarkNotificationAsReadRes> {

}
