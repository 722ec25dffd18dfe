/*
 * Binds RestEvent2 to EmailArchiveRes as a distinct event type with no members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailArchiveRes;

public class EmailArchiveResEvent extends RestEvent2<EmailArchiveRes> {
}
