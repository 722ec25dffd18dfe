/*
 * Pairs a list of field names with a SearchQuery. The list starts empty and can be filled through
 * getFields, while query stays null until setQuery is called.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.SearchQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Task search: the fields to return and the query.
 */
public class TaskSearchReq extends BaseReq {
    private List<String> fields = new ArrayList<>();
    private SearchQuery query;

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public SearchQuery getQuery() {
        return query;
    }

    public void setQuery(SearchQuery query) {
        this.query = query;
    }
}
