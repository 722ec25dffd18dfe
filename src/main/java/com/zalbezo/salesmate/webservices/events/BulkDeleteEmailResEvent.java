/*
 * Holds the decoded bulk-delete response for email threads and the thread ids it applied to; the
 * uuid inherited from RestEvent lets a listener match the event to the request it sent.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkDeleteEmailsRes;

import java.util.List;

/**
 * Result of deleting several email threads; the thread ids come from the request.
 */
public class BulkDeleteEmailResEvent extends RestEvent {
    private BulkDeleteEmailsRes bulkDeleteEmailsRes;
    /**
     * Null until set; stored by reference.
     */
    private List<String> emailIdList;

    public BulkDeleteEmailsRes getBulkDeleteEmailsRes() {
        return bulkDeleteEmailsRes;
    }

    public void setBulkDeleteEmailsRes(BulkDeleteEmailsRes bulkDeleteEmailsRes) {
        this.bulkDeleteEmailsRes = bulkDeleteEmailsRes;
    }

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
