/*
 * Pairs a SearchEmailRes with the page number it belongs to, held as two plain mutable fields on a
 * RestEvent subclass.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SearchEmailRes;

public class SearchEmailResEvent extends RestEvent {

    private SearchEmailRes searchEmailRes;
    /**
     * Defaults to 1, so an event whose page was never set reports the first page. The setter does
     * no range check.
     */
    private int pageNo = 1;

    public SearchEmailRes getSearchEmailRes() {
        return searchEmailRes;
    }

    public void setSearchEmailRes(SearchEmailRes searchEmailRes) {
        this.searchEmailRes = searchEmailRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
