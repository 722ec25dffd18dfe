/*
 * Carries an EmailRes as a RestEvent along with a page number, each in its own field.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailRes;

public class EmailResEvent extends RestEvent {
    private EmailRes emailRes;
    /**
     * Defaults to 1 when never set; setPageNo does no range check.
     */
    private int pageNo = 1;

    public EmailRes getEmailRes() {
        return emailRes;
    }

    public void setEmailRes(EmailRes emailRes) {
        this.emailRes = emailRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
