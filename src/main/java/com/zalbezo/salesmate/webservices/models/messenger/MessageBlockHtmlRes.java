/*
 * Subclass of MessageBlockTextRes that adds no fields or methods of its own.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

public class MessageBlockHtmlRes extends MessageBlockTextRes{
}
