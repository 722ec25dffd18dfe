/*
 * Empty BaseRes subclass whose state is the inherited result and error.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class BulkDeleteCompanyRes extends BaseRes
{

}
