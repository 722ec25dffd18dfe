/*
 * Fixes the RestEvent2 type parameter to TimeZoneListRes and adds no members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TimeZoneListRes;

public class TimeZoneListResEvent extends RestEvent2<TimeZoneListRes> {
}
