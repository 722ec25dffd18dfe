/*
 * Adds no fields to BaseRes, so only inherited response state travels.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class RemoveRecurrenceRes extends BaseRes {
}
