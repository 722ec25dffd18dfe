/*
 * Subclass of BaseRes that declares nothing of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class UpdateTaskRes extends BaseRes {
}
