/*
 * Subclass of BaseRes that declares no members of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TwilioBlindTransferRes extends BaseRes {
}
