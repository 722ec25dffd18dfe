/*
 * Holds a module's saved views as Filter entries; the list starts empty, and getFilterList returns
 * it without copying, so it can be changed in place.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved views (filters) of a module.
 */
public class FilterRes extends BaseRes {
    private List<Filter> filterList = new ArrayList<>();

    public List<Filter> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<Filter> filterList) {
        this.filterList = filterList;
    }
}
