/*
 * Fixes RestEvent2's type parameter to AddNoteRes, the same type argument AddDealNoteEvent uses.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddNoteRes;

public class AddContactNoteEvent extends RestEvent2<AddNoteRes> {
}
