/*
 * Binds RestEvent2 to EmailTemplatePreviewRes as a distinct event type.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailTemplatePreviewRes;

public class EmailTemplatePreviewResEvent extends RestEvent2<EmailTemplatePreviewRes> {
}
