package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailThreadRes;

/**
 * One page of email threads; pageNo is the page that was asked for.
 */
public class EmailThreadResEvent extends RestEvent {
    private EmailThreadRes emailThreadRes;
    private int pageNo;

    public EmailThreadRes getEmailThreadRes() {
        return emailThreadRes;
    }

    public void setEmailThreadRes(EmailThreadRes emailThreadRes) {
        this.emailThreadRes = emailThreadRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
