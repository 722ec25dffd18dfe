/*
 * Adds no state; all of its content comes from BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class EmailSharingRes extends BaseRes {
}
