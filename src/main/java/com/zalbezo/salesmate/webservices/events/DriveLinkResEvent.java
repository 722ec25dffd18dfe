/*
 * Binds RestEvent2 to DriveLinkRes as its own event type, adding nothing else.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DriveLinkRes;

public class DriveLinkResEvent extends RestEvent2<DriveLinkRes> {
}
