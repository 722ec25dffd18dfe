/*
 * Wraps one RecentSearch that stays null until setRecentSearch runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.RecentSearch;

public class RecentSearchRes extends BaseRes {
    private RecentSearch recentSearch;

    public RecentSearch getRecentSearch() {
        return recentSearch;
    }

    public void setRecentSearch(RecentSearch recentSearch) {
        this.recentSearch = recentSearch;
    }
}
