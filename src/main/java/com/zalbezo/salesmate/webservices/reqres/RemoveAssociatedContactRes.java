/*
 * Empty BaseRes subclass; it carries only the inherited response fields.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class RemoveAssociatedContactRes extends BaseRes {
}
