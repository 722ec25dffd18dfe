/*
 * Holds a folder's reports in a list that starts empty; the getter returns that list directly and
 * the setter replaces it.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports of a folder.
 */
public class ReportRes extends BaseRes {
    private List<Report> reports = new ArrayList<>();

    public List<Report> getReports() {
        return reports;
    }

    public void setReports(List<Report> reports) {
        this.reports = reports;
    }
}
