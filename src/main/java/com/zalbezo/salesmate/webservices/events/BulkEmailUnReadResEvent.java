/*
 * Wraps the bulk mark-as-unread response in a RestEvent along with the list of email ids it
 * concerns. Both fields stay null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkUnReadEmailsRes;

import java.util.List;

public class BulkEmailUnReadResEvent extends RestEvent {

    private BulkUnReadEmailsRes bulkUnReadEmailsRes;
    /**
     * Stored by reference as given, so later changes to the caller's list show through
     * getEmailIdList.
     */
    private List<String> emailIdList;

    public BulkEmailUnReadResEvent() {
    }

    public BulkUnReadEmailsRes getBulkUnReadEmailsRes() {
        return bulkUnReadEmailsRes;
    }

    public void setBulkUnReadEmailsRes(BulkUnReadEmailsRes bulkUnReadEmailsRes) {
        this.bulkUnReadEmailsRes = bulkUnReadEmailsRes;
    }

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
