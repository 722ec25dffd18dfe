/*
 * Carries a report response and a page number.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ReportRes;

public class ReportResEvent extends RestEvent {
    private ReportRes reportRes;
    /**
     * No initializer, so this starts at 0, unlike the page fields in ProductSearchResEvent and
     * MediaManagerSearchResEvent, which start at 1.
     */
    private int pageNo;

    public ReportRes getReportRes() {
        return reportRes;
    }

    public void setReportRes(ReportRes reportRes) {
        this.reportRes = reportRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
