/*
 * Pairs the decoded bulk-archive response with the list of affected thread ids; the error type and
 * request uuid come from RestEvent, so a listener can check isError() before reading the response.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkArchiveEmailsRes;

import java.util.List;

/**
 * Result of archiving several email threads; the thread ids come from the request.
 */
public class BulkArchiveEmailResEvent extends RestEvent {
    private BulkArchiveEmailsRes bulkArchiveEmailsRes;
    /**
     * Stored by reference, so later changes to the caller's list show here; null until set.
     */
    private List<String> emailIdList;

    public BulkArchiveEmailsRes getBulkArchiveEmailsRes() {
        return bulkArchiveEmailsRes;
    }

    public void setBulkArchiveEmailsRes(BulkArchiveEmailsRes bulkArchiveEmailsRes) {
        this.bulkArchiveEmailsRes = bulkArchiveEmailsRes;
    }

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
