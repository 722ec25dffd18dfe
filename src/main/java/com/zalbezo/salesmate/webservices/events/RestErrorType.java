/*
 * Categories of REST failure; NONE marks the absence of an error, as RestEvent2.isError shows.
 */
package com.zalbezo.salesmate.webservices.events;

public enum RestErrorType {
    NONE,
    NETWORK_NOT_AVAILABLE,
    INTERNET_NOT_AVAILABLE,
    REST_API_ERROR,
    UNKNOWN
}
