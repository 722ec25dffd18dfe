/*
 * BaseRes subclass with an empty body.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class UpdateEmailTrackingStatusRes extends BaseRes {
}
