/*
 * Holds the widget and view-permission responses that loadDashboardWidget's zip pairs; success
 * starts false until both succeed.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.CanViewDashboardRes;
import com.zalbezo.salesmate.webservices.reqres.DashboardWidgetRes;

class DashboardWidgetData {
    boolean success;
    DashboardWidgetRes dashboardWidgetRes;
    CanViewDashboardRes canViewRes;
    final DashboardApi owner;

    DashboardWidgetData(DashboardApi dashboardApi) {
        owner=dashboardApi;
        success=false;
    }
}
