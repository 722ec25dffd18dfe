package com.zalbezo.salesmate.webservices.models.query;

import com.zalbezo.salesmate.webservices.models.SearchQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Search request body: the fields to return and the rule query, written to JSON under "fields"
 * and "query".
 */
public class Query
{
    private List<String> fields = new ArrayList<>();

    private SearchQuery query;

    public List<String> getFields()
    {
        return fields;
    }

    public void setFields(List<String> fields)
    {
        this.fields = fields;
    }

    public SearchQuery getQuery()
    {
        return query;
    }

    public void setQuery(SearchQuery query)
    {
        this.query = query;
    }

    /**
     * Collects field names in the order added and puts them with the search query into one Query.
     */
    public static class Builder
    {
        List<String> fields = new ArrayList<>();

        public Builder addField(String field)
        {
            fields.add(field);
            return this;
        }

        public Query build(SearchQuery searchQuery)
        {
            Query result = new Query();
            result.setFields(fields);
            result.setQuery(searchQuery);
            return result;
        }
    }
}
