/*
 * A Serializable folder record of count, id, name, sort order and a system flag; the two ints
 * start at 0 and the flag at false when never set.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class CannedResponsesFolder implements Serializable {

    private int count;
    private String id;
    private String name;
    private int sortOrder;
    private boolean system;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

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

    /**
     * Stored as given with no range check; zero or negative values are kept.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }
}
