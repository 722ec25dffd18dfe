/*
 * Adds no members to BaseRes; the class body is empty.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class UnPinNoteRes extends BaseRes {
}
