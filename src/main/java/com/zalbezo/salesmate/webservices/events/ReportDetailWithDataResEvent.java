/*
 * Pairs a report detail response with a report data response so both travel in one object. The two
 * fields are set separately and neither setter touches the other, so either can be null while the
 * other holds a value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ReportDataRes;
import com.zalbezo.salesmate.webservices.reqres.ReportDetailRes;

public class ReportDetailWithDataResEvent extends RestEvent {
    private ReportDetailRes reportDetailRes;
    private ReportDataRes reportDataRes;

    public ReportDetailRes getReportDetailRes() {
        return reportDetailRes;
    }

    public void setReportDetailRes(ReportDetailRes reportDetailRes) {
        this.reportDetailRes = reportDetailRes;
    }

    public ReportDataRes getReportDataRes() {
        return reportDataRes;
    }

    public void setReportDataRes(ReportDataRes reportDataRes) {
        this.reportDataRes = reportDataRes;
    }
}
