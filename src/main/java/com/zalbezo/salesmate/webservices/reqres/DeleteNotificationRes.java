/*
 * Adds nothing to BaseRes; the class only supplies a distinct response type.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class DeleteNotificationRes extends BaseRes {

}
