/*
 * Subclass of BaseRes with an empty body, adding no members.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TwilioCompleteTransferRes extends BaseRes {

}
