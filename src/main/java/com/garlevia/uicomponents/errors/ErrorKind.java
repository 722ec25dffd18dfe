/*
 * Enumerates three error kinds: no internet, an HTTP failure, and maintenance.
 */
package com.garlevia.uicomponents.errors;

public enum ErrorKind {

    INTERNET_NOT_AVAILABLE,
    HTTP_ERROR,
    MAINTENANCE

}
