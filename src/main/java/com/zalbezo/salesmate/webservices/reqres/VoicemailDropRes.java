/*
 * Subclass of BaseRes that adds no members.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class VoicemailDropRes extends BaseRes {
}
