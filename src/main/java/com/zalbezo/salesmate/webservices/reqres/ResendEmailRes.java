/*
 * Empty BaseRes subclass with no fields of its own beyond those inherited.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class ResendEmailRes extends BaseRes {
}
