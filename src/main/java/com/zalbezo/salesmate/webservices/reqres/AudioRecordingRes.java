package com.zalbezo.salesmate.webservices.reqres;

/**
 * Adds nothing to BaseRes.
 */
public class AudioRecordingRes extends BaseRes {
}
