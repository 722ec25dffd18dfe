/*
 * Serializable time zone record with string id, name and offset plus an int nOffset; nOffset has
 * only the setter setnOffset, so it can be stored but not read back through this class.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TimeZone implements Serializable {

    private String id;
    private String name;
    private String offset;
    private int nOffset;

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

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setnOffset(int nOffset) {
        this.nOffset = nOffset;
    }
}
