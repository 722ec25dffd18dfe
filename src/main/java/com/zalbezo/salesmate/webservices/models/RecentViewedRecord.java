/*
 * A serializable holder for one list of GlobalSearchResult items. The list starts as null, and the
 * getter and setter pass the reference through unchanged.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.List;

public class RecentViewedRecord implements Serializable {

    private List<GlobalSearchResult> globalSearchResults;

    public List<GlobalSearchResult> getGlobalSearchResults() {
        return globalSearchResults;
    }

    public void setGlobalSearchResults(List<GlobalSearchResult> globalSearchResults) {
        this.globalSearchResults = globalSearchResults;
    }
}
