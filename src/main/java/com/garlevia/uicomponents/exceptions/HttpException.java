/*
 * Checked exception for web service failures; its message is always fixed.
 */
package com.garlevia.uicomponents.exceptions;

public class HttpException extends Exception {
    public HttpException() {
        super("WebService Failed");
    }
}
