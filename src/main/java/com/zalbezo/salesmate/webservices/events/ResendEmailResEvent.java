/*
 * Binds RestEvent2 to ResendEmailRes with no members of its own.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ResendEmailRes;

public class ResendEmailResEvent extends RestEvent2<ResendEmailRes> {
}
