/*
 * Binds RestEvent2 to TrackLogRes as a distinct event type with an empty body.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TrackLogRes;

public class EmailTrackLogResEvent extends RestEvent2<TrackLogRes> {

}
