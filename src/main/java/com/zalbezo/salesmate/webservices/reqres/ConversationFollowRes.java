/*
 * Response type for following a conversation; adds no own fields.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class ConversationFollowRes extends BaseRes {
}
