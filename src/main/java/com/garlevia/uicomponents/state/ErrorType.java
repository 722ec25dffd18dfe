/*
 * Failure causes: no internet, an HTTP error, or maintenance.
 */
package com.garlevia.uicomponents.state;

public enum ErrorType {
    INTERNET_NOT_AVAILABLE,
    HTTP_ERROR,
    MAINTENANCE
}
