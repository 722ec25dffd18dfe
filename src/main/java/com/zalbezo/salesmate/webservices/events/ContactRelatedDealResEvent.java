/*
 * Specializes RestEvent2 with DealSearchRes as its type argument and adds no members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealSearchRes;

public class ContactRelatedDealResEvent extends RestEvent2<DealSearchRes> {
}
