/*
 * Adds no fields or methods to what it inherits from BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class ImportContactsRes extends BaseRes {
}
