/*
 * Carries one DeleteTrackingLogRes on a RestEvent subclass; the class name is plural while the
 * field holds a single response object, null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteTrackingLogRes;

public class DeleteTrackingLogsResEvent extends RestEvent {
    private DeleteTrackingLogRes deleteTrackingLogRes;

    public DeleteTrackingLogRes getDeleteTrackingLogRes() {
        return deleteTrackingLogRes;
    }

    public void setDeleteTrackingLogRes(DeleteTrackingLogRes deleteTrackingLogRes) {
        this.deleteTrackingLogRes = deleteTrackingLogRes;
    }
}
