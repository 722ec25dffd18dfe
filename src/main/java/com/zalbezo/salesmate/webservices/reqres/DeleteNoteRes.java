/*
 * An empty subclass of BaseRes that adds no fields or behavior of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class DeleteNoteRes extends BaseRes {
}
