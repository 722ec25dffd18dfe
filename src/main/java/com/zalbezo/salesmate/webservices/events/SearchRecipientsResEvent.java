/*
 * Carries one SearchRecipientsRes on a RestEvent subclass. Its single field is read and written
 * only through the plain accessor pair below.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SearchRecipientsRes;

public class SearchRecipientsResEvent extends RestEvent {
    private SearchRecipientsRes searchRecipientsRes;

    public SearchRecipientsRes getSearchRecipientsRes() {
        return searchRecipientsRes;
    }

    public void setSearchRecipientsRes(SearchRecipientsRes searchRecipientsRes) {
        this.searchRecipientsRes = searchRecipientsRes;
    }
}
