/*
 * Holds one report's id, name and chart type, and the id and name of its folder.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Report implements Serializable {

    /**
     * Chart type is null until setChartType is called. Code that switches on it must check for
     * null first, since a switch on a null enum throws NullPointerException.
     */
    private ChartType chartType;
    private String id;
    private String reportName;
    private String folderId;
    private String folderName;

    public ChartType getChartType() {
        return chartType;
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
