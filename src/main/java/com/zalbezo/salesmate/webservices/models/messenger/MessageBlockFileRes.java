package com.zalbezo.salesmate.webservices.models.messenger;

/**
 * A file block; it carries the same fields as an image block, so file rows can read it as one.
 */
public class MessageBlockFileRes extends MessageBlockImageRes {
}
