/*
 * Carries only the result and error inherited from BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class BulkArchiveConversationsRes extends BaseRes
{
}
