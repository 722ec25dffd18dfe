/*
 * Event carrying a DashboardWidgetRes and a canView flag on top of RestEvent's state.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DashboardWidgetRes;

public class DashboardWidgetResEvent extends RestEvent {
    private DashboardWidgetRes dashboardWidgetRes;
    /**
     * Defaults to false, so isCanView returns false unless setCanView(true) is called.
     */
    private boolean canView = false;

    public DashboardWidgetRes getDashboardWidgetRes() {
        return dashboardWidgetRes;
    }

    public void setDashboardWidgetRes(DashboardWidgetRes dashboardWidgetRes) {
        this.dashboardWidgetRes = dashboardWidgetRes;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }
}
