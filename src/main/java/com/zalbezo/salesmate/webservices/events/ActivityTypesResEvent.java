/*
 * Fixes RestEvent2's type parameter to ActivityTypesRes and adds no members of its own.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ActivityTypesRes;

public class ActivityTypesResEvent extends RestEvent2<ActivityTypesRes> {

}
