/*
 * Adds no fields; the inherited result and error are its whole state.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class ArchiveConversationRes extends BaseRes
{
}
