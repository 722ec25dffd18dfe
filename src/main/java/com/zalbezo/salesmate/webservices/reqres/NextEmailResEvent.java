/*
 * Fixes the type parameter of RestEvent2 to EmailInfoRes and adds no members.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.events.RestEvent2;

public class NextEmailResEvent extends RestEvent2<EmailInfoRes> {
}
