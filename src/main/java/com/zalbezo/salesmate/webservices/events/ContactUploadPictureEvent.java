/*
 * Binds RestEvent2 to ContactUploadPictureRes and declares no members of its own.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactUploadPictureRes;

public class ContactUploadPictureEvent extends RestEvent2<ContactUploadPictureRes> {
}
