/*
 * Response carrying dashboard widgets as ReportDetail entries; the list is null until setWidgets
 * runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ReportDetail;

import java.util.List;

public class DashboardWidgetRes extends BaseRes {


    private List<ReportDetail> widgets;

    public List<ReportDetail> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<ReportDetail> widgets) {
        this.widgets = widgets;
    }
}
