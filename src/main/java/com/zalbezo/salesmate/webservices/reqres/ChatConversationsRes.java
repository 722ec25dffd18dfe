/*
 * Response holding a list of ChatConversation entries. The field has no initializer, so it reads
 * as null until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;

import java.util.List;

public class ChatConversationsRes extends BaseRes
{
    private List<ChatConversation> chatConversations;

    public List<ChatConversation> getChatConversations()
    {
        return chatConversations;
    }

    public void setChatConversations(List<ChatConversation> chatConversations)
    {
        this.chatConversations = chatConversations;
    }
}
