/*
 * Adds no members, so it carries only what BaseRes declares.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class MarkNotificationAsReadRes extends BaseRes {
}
