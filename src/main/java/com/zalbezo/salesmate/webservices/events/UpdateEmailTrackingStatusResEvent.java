/*
 * Binds RestEvent2 to UpdateEmailTrackingStatusRes and adds one boolean of its own, kept by a
 * getter and setter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateEmailTrackingStatusRes;

public class UpdateEmailTrackingStatusResEvent extends RestEvent2<UpdateEmailTrackingStatusRes> {

    /**
     * False until setReqIsEmailTrackingEnabled runs.
     */
    private boolean reqIsEmailTrackingEnabled = false;

    public boolean isReqIsEmailTrackingEnabled() {
        return reqIsEmailTrackingEnabled;
    }

    public void setReqIsEmailTrackingEnabled(boolean reqIsEmailTrackingEnabled) {
        this.reqIsEmailTrackingEnabled = reqIsEmailTrackingEnabled;
    }

}
