package com.zalbezo.salesmate.webservices.exceptions;

/**
 * Abstract checked exception base, so audio failures can be caught together.
 */
public abstract class AudioRecordException extends java.lang.Exception {
}
