/*
 * Declares nothing, so only BaseRes's result and error are held.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class BulkArchiveEmailsRes extends BaseRes
{

}
