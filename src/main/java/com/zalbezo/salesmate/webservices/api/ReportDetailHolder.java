package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.ReportDataRes;
import com.zalbezo.salesmate.webservices.reqres.ReportDetailRes;

// Pairs a report's detail with the data loaded for it
class ReportDetailHolder {

    ReportDetailRes reportDetail;

    ReportDataRes reportData;

    final ReportService reportService;

    /**
     * reportDetail is set before the data request starts; reportData is filled when the data
     * response arrives.
     */
    ReportDetailHolder(final ReportService reportService) {
        this.reportService = reportService;
    }
}
