/*
 * Message-less AudioRecordException subtype, catchable alone or through its base.
 */
package com.zalbezo.salesmate.webservices.exceptions;

public class FailedToRestoreRecord extends AudioRecordException {
}
