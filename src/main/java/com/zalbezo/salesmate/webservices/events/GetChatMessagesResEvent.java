/*
 * Carries a chat-messages response together with two paging values, an integer offset and a
 * last-message date string, all set and read through plain accessors on top of RestEvent.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.messenger.GetChatMessageRes;

public class GetChatMessagesResEvent extends RestEvent {


    private GetChatMessageRes getChatMessageRes;

    /**
     * Starts at 0, so an event whose offset is never set reads back offset 0.
     */
    private int offset = 0;
    /**
     * Null until setLastMessageDate is called; the string is stored as given, with no parsing.
     */
    private String lastMessageDate;


    public GetChatMessageRes getGetChatMessageRes() {
        return getChatMessageRes;
    }

    public void setGetChatMessageRes(GetChatMessageRes getChatMessageRes) {
        this.getChatMessageRes = getChatMessageRes;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(String date) {
        this.lastMessageDate = date;
    }
}
