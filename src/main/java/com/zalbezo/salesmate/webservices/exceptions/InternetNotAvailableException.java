/*
 * IOException subtype, so existing IOException handlers also catch it.
 */
package com.zalbezo.salesmate.webservices.exceptions;

import java.io.IOException;

public class InternetNotAvailableException extends IOException {
}
