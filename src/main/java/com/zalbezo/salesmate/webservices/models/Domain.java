/*
 * Holds a domain name with its status text and an id, all as strings.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Domain implements Serializable {

    private String domain;
    /**
     * The status is free text, and nothing here limits it to fixed values.
     */
    private String status;
    private String id;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }
}
