/*
 * Empty AudioRecordException subclass; a catch on the base covers it.
 */
package com.zalbezo.salesmate.webservices.exceptions;

public class PermissionDeniedException extends AudioRecordException {
}
