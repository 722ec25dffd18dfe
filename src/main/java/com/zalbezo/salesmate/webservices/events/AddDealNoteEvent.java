/*
 * Fixes RestEvent2's type parameter to AddNoteRes; it differs from AddContactNoteEvent only in its
 * class.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddNoteRes;

public class AddDealNoteEvent extends RestEvent2<AddNoteRes> {
}
