/*
 * Request extending BaseReq with one boolean tracking-status flag and its accessors.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class UpdateEmailTrackingReq extends BaseReq {

    /**
     * Because this is a primitive boolean, it reads false until it is set.
     */
    private boolean updateEmailTrackingStatus;

    public boolean isUpdateEmailTrackingStatus() {
        return updateEmailTrackingStatus;
    }

    public void setUpdateEmailTrackingStatus(boolean updateEmailTrackingStatus) {
        this.updateEmailTrackingStatus = updateEmailTrackingStatus;
    }
}
