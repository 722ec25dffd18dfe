/*
 * Empty BaseRes subclass; it holds only what BaseRes already declares.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TaskRecurrenceRes extends BaseRes {
}
