/*
 * An empty BaseRes subclass with no members of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class EmailMoveToFolderRes extends BaseRes {
}
