/*
 * Pairs a ChatConversationsRes with a current page number on a RestEvent subclass, so a receiver
 * can tell which page of conversations the result holds.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ChatConversationsRes;

public class ChatConversationsResEvent extends RestEvent {
    private ChatConversationsRes chatConversationsRes;
    /**
     * Defaults to 1, so getCurrentPage returns 1 rather than Java's int default of 0 when
     * setCurrentPage was never called.
     */
    private int currentPage = 1;

    public ChatConversationsRes getChatConversationsRes() {
        return chatConversationsRes;
    }

    public void setChatConversationsRes(ChatConversationsRes chatConversationsRes) {
        this.chatConversationsRes = chatConversationsRes;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
