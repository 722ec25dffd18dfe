/*
 * Carries the decoded bulk-trash response together with the conversation ids; error state and
 * request uuid are inherited from RestEvent, and a new event reports no error until setRestError
 * is called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkDeleteConversationsRes;

import java.util.List;

/**
 * Result of moving several team inbox conversations to trash; the ids come from the request.
 */
public class BulkDeleteConversationResEvent extends RestEvent {
    private BulkDeleteConversationsRes bulkDeleteConversationsRes;
    /**
     * Null until set; the setter keeps the caller's list, not a copy.
     */
    private List<String> emailIdList;

    public BulkDeleteConversationsRes getBulkDeleteConversationsRes() {
        return bulkDeleteConversationsRes;
    }

    public void setBulkDeleteConversationsRes(BulkDeleteConversationsRes bulkDeleteConversationsRes) {
        this.bulkDeleteConversationsRes = bulkDeleteConversationsRes;
    }

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
