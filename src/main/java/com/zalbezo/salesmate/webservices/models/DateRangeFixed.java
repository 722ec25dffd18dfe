/*
 * Pairs a fixed date range id with its display title. The static create does the same as the
 * two-argument constructor, and the empty constructor leaves both values null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class DateRangeFixed implements Serializable {

    private String id;
    private String title;

    public DateRangeFixed() {
    }

    public DateRangeFixed(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public static DateRangeFixed create(String id, String title) {
        return new DateRangeFixed(id, title);
    }
}
