/*
 * Another IOException subtype, caught by any handler for IOException.
 */
package com.zalbezo.salesmate.webservices.exceptions;

import java.io.IOException;

public class NetworkNotAvailableException extends IOException {
}
