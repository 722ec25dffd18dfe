/*
 * Serializable count and title pair for a widget; the count is a primitive int that reads 0 until
 * set, while the title starts null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class WidgetRecordCount implements Serializable {

    private int count;
    private String title;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
