/*
 * Adds no fields or methods to BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class UpdateNotificationPreferenceRes extends BaseRes {
}
