package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkEmailMoveToFolderRes;

import java.util.List;

/**
 * Result of moving several email threads to a folder; the thread ids come from the request.
 */
public class BulkEmailMoveToFolderResEvent extends RestEvent {
    private BulkEmailMoveToFolderRes bulkEmailMoveToFolderRes;
    private List<String> emailIdList;

    public BulkEmailMoveToFolderRes getBulkEmailMoveToFolderRes() {
        return bulkEmailMoveToFolderRes;
    }

    public void setBulkEmailMoveToFolderRes(BulkEmailMoveToFolderRes bulkEmailMoveToFolderRes) {
        this.bulkEmailMoveToFolderRes = bulkEmailMoveToFolderRes;
    }

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
