/*
 * An empty BaseRes subtype with no members of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class FeedbackRes extends BaseRes {
}
