/*
 * Binds RestEvent2 to DealRestoreRes as its own event type, adding no members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealRestoreRes;

public class DealRestoreEvent extends RestEvent2<DealRestoreRes> {
}
