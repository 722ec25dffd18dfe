/*
 * Adds no fields to BaseRes; only the inherited response state travels.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TaskRestoreRes extends BaseRes {
}
