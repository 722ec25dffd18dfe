/*
 * Request on BaseReq that pairs a list of conversation ids with one read flag, so every listed
 * conversation receives the same value.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks several team inbox conversations read or unread.
 */
public class BulkMarkAsReadUnReadConversationsReq extends BaseReq {
    private List<String> conversationIds = new ArrayList<>();
    /**
     * Defaults to false, so a request built without calling setRead sends false.
     */
    private boolean read;

    public List<String> getConversationIds() {
        return conversationIds;
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds = conversationIds;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
