/*
 * Adds no fields; instances hold just the inherited result and error.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class BulkDeleteContactRes extends BaseRes
{

}
