/*
 * Extends RestEvent with one report folder response field, null until setReportFolderRes is
 * called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ReportFolderRes;

public class ReportFolderResEvent extends RestEvent {
    private ReportFolderRes reportFolderRes;

    public ReportFolderRes getReportFolderRes() {
        return reportFolderRes;
    }

    public void setReportFolderRes(ReportFolderRes reportFolderRes) {
        this.reportFolderRes = reportFolderRes;
    }
}
