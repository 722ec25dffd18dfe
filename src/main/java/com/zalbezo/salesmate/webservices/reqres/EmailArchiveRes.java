/*
 * Extends BaseRes without adding any fields or methods.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class EmailArchiveRes extends BaseRes {
}
