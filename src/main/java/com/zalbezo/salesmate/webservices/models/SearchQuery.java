package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.webservices.models.query.Group;

/**
 * The rule group of a search, written to JSON under "group".
 */
public class SearchQuery {

    private Group group;

    public SearchQuery() {
    }

    public SearchQuery(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
