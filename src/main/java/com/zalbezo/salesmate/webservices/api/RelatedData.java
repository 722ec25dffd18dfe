/*
 * Holds the related-data and record-count responses that loadRelatedData's zip pairs, plus whether
 * both succeeded.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.RelatedRes;
import com.zalbezo.salesmate.webservices.reqres.WidgetRecordCountRes;

class RelatedData {
    final DashboardApi owner;
    RelatedRes relatedRes;
    WidgetRecordCountRes widgetRecordCountRes;
    boolean success;

    RelatedData(DashboardApi dashboardApi) {
        owner=dashboardApi;
    }
}
