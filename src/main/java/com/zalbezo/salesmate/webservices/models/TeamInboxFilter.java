/*
 * Holds a saved team inbox filter: id, name and two query strings. filterQuery can only be set
 * here, while query has both a getter and a setter, and the class does not link the two.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TeamInboxFilter implements Serializable {

    private String id;
    private String name;
    private String filterQuery;
    private String query;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilterQuery(String filterQuery) {
        this.filterQuery = filterQuery;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
