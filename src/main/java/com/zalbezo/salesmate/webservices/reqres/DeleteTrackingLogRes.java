/*
 * An empty BaseRes subtype with no fields or methods of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class DeleteTrackingLogRes extends BaseRes {
}
