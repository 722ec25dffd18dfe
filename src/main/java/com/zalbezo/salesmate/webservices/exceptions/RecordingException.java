/*
 * AudioRecordException subtype with only its default constructor.
 */
package com.zalbezo.salesmate.webservices.exceptions;

public class RecordingException extends AudioRecordException {
}
