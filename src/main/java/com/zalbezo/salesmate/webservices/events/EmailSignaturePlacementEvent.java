/*
 * Binds RestEvent2 to EmailSignaturePlacementRes as its own event type, with no added members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailSignaturePlacementRes;

public class EmailSignaturePlacementEvent extends RestEvent2<EmailSignaturePlacementRes> {
}
