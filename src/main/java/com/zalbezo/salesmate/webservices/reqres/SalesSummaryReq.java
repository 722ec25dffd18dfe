/*
 * Collects the widget's inputs as three strings and a list of integer user ids. The strings stay
 * null until set, and the list starts empty, so callers can add users to it through getUsers.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Pipeline, date range and users of the sales summary widget.
 */
public class SalesSummaryReq extends BaseReq {
    private String pipeline;
    /**
     * Dates are plain strings; neither their format nor their order against endDate is checked
     * here.
     */
    private String startDate;
    private String endDate;
    private List<Integer> users = new ArrayList<>();

    public String getPipeline() {
        return pipeline;
    }

    public void setPipeline(String pipeline) {
        this.pipeline = pipeline;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<Integer> getUsers() {
        return users;
    }

    public void setUsers(List<Integer> users) {
        this.users = users;
    }
}
