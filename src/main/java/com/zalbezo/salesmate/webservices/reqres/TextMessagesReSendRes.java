/*
 * Subclass of BaseRes that adds no members of its own.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TextMessagesReSendRes extends BaseRes {
}
