/*
 * Binds RestEvent2 to EmailTemplateFolderRes as a distinct event type.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailTemplateFolderRes;

public class EmailTemplateFolderResEvent extends RestEvent2<EmailTemplateFolderRes> {
}
