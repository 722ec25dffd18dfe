/*
 * Wraps one ReportDetail object in a BaseRes response; the field has no default and stays null
 * until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ReportDetail;

public class ReportDetailRes extends BaseRes {
    private ReportDetail reportDetail;

    public ReportDetail getReportDetail() {
        return reportDetail;
    }

    public void setReportDetail(ReportDetail reportDetail) {
        this.reportDetail = reportDetail;
    }
}
