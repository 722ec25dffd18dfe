/*
 * AudioRecordException subtype with no fields and no message constructor.
 */
package com.zalbezo.salesmate.webservices.exceptions;

public class InvalidOutputFile extends AudioRecordException {
}
