/*
 * Wraps an organization's name as a single string, which is null until setName is called.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class OrganizationDetail implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
