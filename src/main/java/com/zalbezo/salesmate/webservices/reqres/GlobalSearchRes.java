/*
 * A response that adds a list of GlobalSearchResult entries to BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchRes extends BaseRes {
    /**
     * Initialized empty, so the getter returns a non-null list unless the setter has stored null.
     */
    private List<GlobalSearchResult> globalSearchResultList = new ArrayList<>();

    public List<GlobalSearchResult> getGlobalSearchResultList() {
        return globalSearchResultList;
    }

    public void setGlobalSearchResultList(List<GlobalSearchResult> globalSearchResultList) {
        this.globalSearchResultList = globalSearchResultList;
    }
}
