/*
 * Wraps one ReportData object in a BaseRes response; the field stays null until its setter is
 * called.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ReportData;

public class ReportDataRes extends BaseRes {
    private ReportData reportData;

    public ReportData getReportData() {
        return reportData;
    }

    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
    }
}
