/*
 * Holds a list of ReportFolder entries on a BaseRes. The list has no default and stays null until
 * set, so callers must null-check it.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ReportFolder;

import java.util.List;

public class ReportFolderRes extends BaseRes {
    private List<ReportFolder> reportFolders;

    public List<ReportFolder> getReportFolders() {
        return reportFolders;
    }

    public void setReportFolders(List<ReportFolder> reportFolders) {
        this.reportFolders = reportFolders;
    }
}
