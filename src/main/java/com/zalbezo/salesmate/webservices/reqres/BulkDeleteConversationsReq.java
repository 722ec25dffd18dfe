package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the team inbox conversations to move to trash.
 */
public class BulkDeleteConversationsReq extends BaseReq {
    private List<String> conversationIds = new ArrayList<>();

    public List<String> getConversationIds() {
        return conversationIds;
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds = conversationIds;
    }
}
