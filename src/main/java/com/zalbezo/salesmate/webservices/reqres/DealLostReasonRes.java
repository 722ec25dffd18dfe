/*
 * Response holding lost-reason strings for deals; the list starts empty, and setLostReasonList
 * stores the given list without copying.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

public class DealLostReasonRes extends BaseRes {
    private List<String> lostReasonList=new ArrayList<>();

    public List<String> getLostReasonList() {
        return lostReasonList;
    }

    public void setLostReasonList(List<String> lostReasonList) {
        this.lostReasonList = lostReasonList;
    }
}
