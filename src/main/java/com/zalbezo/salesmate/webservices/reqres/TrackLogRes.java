/*
 * Carries two independent lists in addition to BaseRes, one of TrackLogDetail and one of
 * DeliveredTrackLogDetail, each with its own getter and setter.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;

import java.util.ArrayList;
import java.util.List;

public class TrackLogRes extends BaseRes {
    /**
     * Both lists start as empty lists, so reading either before any set gives an empty list rather
     * than null; a setter can still store null.
     */
    private List<TrackLogDetail> trackLogDetailList = new ArrayList<>();
    private List<DeliveredTrackLogDetail> deliveredTrackLogDetails = new ArrayList<>();

    public List<TrackLogDetail> getTrackLogDetailList() {
        return trackLogDetailList;
    }

    public void setTrackLogDetailList(List<TrackLogDetail> trackLogDetailList) {
        this.trackLogDetailList = trackLogDetailList;
    }

    public List<DeliveredTrackLogDetail> getDeliveredTrackLogDetails() {
        return deliveredTrackLogDetails;
    }

    public void setDeliveredTrackLogDetails(List<DeliveredTrackLogDetail> deliveredTrackLogDetails) {
        this.deliveredTrackLogDetails = deliveredTrackLogDetails;
    }
}
