/*
 * Adds no fields or methods; all of its content is whatever BaseRes defines.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class DeleteFileRes extends BaseRes {
}
