/*
 * Checked AudioRecordException subtype that declares no state of its own.
 */
package com.zalbezo.salesmate.webservices.exceptions;

public class NoSpaceAvailableException extends AudioRecordException{
}
