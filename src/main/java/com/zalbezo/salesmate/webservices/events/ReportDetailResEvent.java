/*
 * Extends RestEvent with one report detail response field, null until setReportDetailRes is
 * called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ReportDetailRes;

public class ReportDetailResEvent extends RestEvent {
    private ReportDetailRes reportDetailRes;

    public ReportDetailRes getReportDetailRes() {
        return reportDetailRes;
    }

    public void setReportDetailRes(ReportDetailRes reportDetailRes) {
        this.reportDetailRes = reportDetailRes;
    }
}
