/*
 * Empty subclass of AudioRecordException, distinguished only by its type.
 */
package com.zalbezo.salesmate.webservices.exceptions;

public class RecorderInitException extends AudioRecordException {
}
