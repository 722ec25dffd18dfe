/*
 * Checked failure type under AudioRecordException; it carries only a stack trace.
 */
package com.zalbezo.salesmate.webservices.exceptions;

public class PlayerInitException extends AudioRecordException {
}
