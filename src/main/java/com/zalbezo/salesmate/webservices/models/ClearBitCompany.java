/*
 * A Serializable company lookup result of domain, logo and name, each stored and returned as given
 * with no checks, so any may be null or empty.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ClearBitCompany implements Serializable {

    private String domain;
    private String logo;
    private String name;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
