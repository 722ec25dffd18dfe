/*
 * Adds nothing to BaseRes; only inherited response state is carried.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TextMessageRetryRes extends BaseRes {
}
