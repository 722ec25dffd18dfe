/*
 * Request on BaseReq that pairs a list of conversation ids with one archived flag, so every listed
 * conversation receives the same value.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Archives several team inbox conversations.
 */
public class BulkArchiveConversationsReq extends BaseReq {
    private List<String> conversationIds = new ArrayList<>();
    /**
     * Defaults to false, so a request built without calling setArchived sends false.
     */
    private boolean archived;

    public List<String> getConversationIds() {
        return conversationIds;
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds = conversationIds;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }
}
