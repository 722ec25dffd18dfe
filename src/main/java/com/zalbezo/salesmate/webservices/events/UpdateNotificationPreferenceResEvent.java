/*
 * Types RestEvent2 with UpdateNotificationPreferenceRes and adds no fields or methods.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateNotificationPreferenceRes;

public class UpdateNotificationPreferenceResEvent extends RestEvent2<UpdateNotificationPreferenceRes> {
}
