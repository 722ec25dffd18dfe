/*
 * Binds RestEvent2 to EmailTemplatesRes as a distinct event type.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailTemplatesRes;

public class EmailTemplatesResEvent extends RestEvent2<EmailTemplatesRes> {
}
