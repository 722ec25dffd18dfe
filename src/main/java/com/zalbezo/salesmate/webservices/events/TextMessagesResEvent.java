/*
 * Extends RestEvent with a TextMessagesRes plus a page number, each kept by accessors that do no
 * checking.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessagesRes;

public class TextMessagesResEvent extends RestEvent {
    private TextMessagesRes textMessagesRes;
    /**
     * Starts at 1; the setter takes any int, zero or negative included.
     */
    private int pageNo = 1;

    public TextMessagesRes getTextMessagesRes() {
        return textMessagesRes;
    }

    public void setTextMessagesRes(TextMessagesRes textMessagesRes) {
        this.textMessagesRes = textMessagesRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
