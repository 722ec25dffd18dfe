/*
 * Holds the user's dashboards in a list that starts empty; setDashboards replaces it with the
 * caller's list, not a copy.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Dashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboards of the user.
 */
public class DashboardRes extends BaseRes {
    private List<Dashboard> dashboards = new ArrayList<>();

    public List<Dashboard> getDashboards() {
        return dashboards;
    }

    public void setDashboards(List<Dashboard> dashboards) {
        this.dashboards = dashboards;
    }
}
