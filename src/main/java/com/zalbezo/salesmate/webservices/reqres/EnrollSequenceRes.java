/*
 * Adds nothing to BaseRes and serves only as a separate response type.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class EnrollSequenceRes extends BaseRes {
}
