/*
 * Carries a list of email ids, a BulkMarkAsReadUnReadConversationsRes and a read flag on a
 * RestEvent subclass, so a receiver gets the ids, the result and the direction of the change from
 * one object.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkMarkAsReadUnReadConversationsRes;

import java.util.List;

public class BulkMarkAsReadUnReadConversationsResEvent extends RestEvent {

    /**
     * setEmailIdList stores the caller's list reference itself, so later changes to that list show
     * through getEmailIdList.
     */
    private List<String> emailIdList;
    private BulkMarkAsReadUnReadConversationsRes bulkReadUnReadConversationsRes;
    /**
     * A plain boolean that defaults to false; the accessor pair isRead/setRead exposes it as a
     * bean property named read.
     */
    private boolean isRead;

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }

    public BulkMarkAsReadUnReadConversationsRes getBulkReadUnReadConversationsRes() {
        return bulkReadUnReadConversationsRes;
    }

    public void setBulkReadUnReadConversationsRes(BulkMarkAsReadUnReadConversationsRes bulkReadUnReadConversationsRes) {
        this.bulkReadUnReadConversationsRes = bulkReadUnReadConversationsRes;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
