/*
 * Subclass of BaseRes with no fields or methods of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TwilioWarmTransferRes extends BaseRes {
}
