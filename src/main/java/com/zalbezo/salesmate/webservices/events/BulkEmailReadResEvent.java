/*
 * Wraps the bulk mark-as-read response in a RestEvent along with the list of email ids it
 * concerns. Both fields stay null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkReadEmailsRes;

import java.util.List;

public class BulkEmailReadResEvent extends RestEvent {

    private BulkReadEmailsRes bulkReadEmailsRes;
    /**
     * Stored by reference as given, so later changes to the caller's list show through
     * getEmailIdList.
     */
    private List<String> emailIdList;

    public BulkEmailReadResEvent() {
    }

    public BulkReadEmailsRes getBulkReadEmailsRes() {
        return bulkReadEmailsRes;
    }

    public void setBulkReadEmailsRes(BulkReadEmailsRes bulkReadEmailsRes) {
        this.bulkReadEmailsRes = bulkReadEmailsRes;
    }

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
