/*
 * BaseRes subclass that declares nothing of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TwilioTakeoverRes extends BaseRes {
}
