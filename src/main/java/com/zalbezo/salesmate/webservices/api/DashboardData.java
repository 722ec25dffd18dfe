/*
 * Holds the pipeline and active-users responses that loadDashboard's zip pairs, plus whether both
 * succeeded.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;

class DashboardData {
    final DashboardApi owner;
    DealPipelineRes pipelineRes;
    ActiveUsersRes activeUsersRes;
    public boolean success;

    DashboardData(DashboardApi dashboardApi) {
        owner=dashboardApi;
    }
}
