/*
 * Binds the generic RestEvent2 to an AudioRecordingRes payload and adds no members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AudioRecordingRes;

public class AudioRecordingLinkResEvent extends RestEvent2<AudioRecordingRes> {

}
