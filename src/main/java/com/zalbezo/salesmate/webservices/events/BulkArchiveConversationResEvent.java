package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkArchiveConversationsRes;

import java.util.List;

/**
 * Result of archiving several team inbox conversations at once; the ids come from the request.
 */
public class BulkArchiveConversationResEvent extends RestEvent {
    private BulkArchiveConversationsRes bulkArchiveConversationsRes;
    /**
     * Ids of the archived conversations; set only on success.
     */
    private List<String> emailIdList;

    public BulkArchiveConversationsRes getBulkArchiveConversationsRes() {
        return bulkArchiveConversationsRes;
    }

    public void setBulkArchiveConversationsRes(BulkArchiveConversationsRes bulkArchiveConversationsRes) {
        this.bulkArchiveConversationsRes = bulkArchiveConversationsRes;
    }

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
