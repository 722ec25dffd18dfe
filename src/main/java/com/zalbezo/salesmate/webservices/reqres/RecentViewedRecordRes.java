/*
 * Wraps one RecentViewedRecord on top of BaseRes, and it stays null until setRecentViewedRecord
 * runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.RecentViewedRecord;

public class RecentViewedRecordRes extends BaseRes {
    private RecentViewedRecord recentViewedRecord;

    public RecentViewedRecord getRecentViewedRecord() {
        return recentViewedRecord;
    }

    public void setRecentViewedRecord(RecentViewedRecord recentViewedRecord) {
        this.recentViewedRecord = recentViewedRecord;
    }
}
