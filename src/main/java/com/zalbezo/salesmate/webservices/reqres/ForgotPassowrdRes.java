/*
 * Adds no members to BaseRes; the type exists only as a distinct response class.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class ForgotPassowrdRes extends BaseRes {
}
