/*
 * Event carrying a ContactSearchByViewRes and a page number on top of RestEvent's state.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactSearchByViewRes;

public class ContactSearchByViewResEvent extends RestEvent {
    private ContactSearchByViewRes contactSearchByViewRes;
    /**
     * Starts at 1, so the event reports page 1 unless setPageNo is called; any int is accepted
     * unchecked.
     */
    private int pageNo = 1;

    public ContactSearchByViewRes getContactSearchByViewRes() {
        return contactSearchByViewRes;
    }

    public void setContactSearchByViewRes(ContactSearchByViewRes contactSearchByViewRes) {
        this.contactSearchByViewRes = contactSearchByViewRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
