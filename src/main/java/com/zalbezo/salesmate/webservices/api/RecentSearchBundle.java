/*
 * Holds what SearchService.loadRecentSearches zips together; both response fields are filled only
 * when success is true, otherwise they stay null.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.RecentSearchRes;
import com.zalbezo.salesmate.webservices.reqres.RecentViewedRecordRes;

// Pairs the recently viewed and recent search responses
class RecentSearchBundle {
    RecentViewedRecordRes recentViewed;
    RecentSearchRes recentSearch;
    boolean success;
    private SearchService searchService;
    RecentSearchBundle(SearchService searchService){
        this.searchService=searchService;
    }

}
