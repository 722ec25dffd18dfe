/*
 * Binds RestEvent2 to ContactRestoreRes and declares no fields or methods of its own.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactRestoreRes;

public class ContactRestoreEvent extends RestEvent2<ContactRestoreRes> {
}
