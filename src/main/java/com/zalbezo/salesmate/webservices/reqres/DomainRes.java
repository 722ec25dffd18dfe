/*
 * Holds the account's email domains in a list that starts empty; getDomains returns that live
 * list, so changes a caller makes through it show in this object.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Email domains of the account.
 */
public class DomainRes extends BaseRes {
    private List<Domain> domains = new ArrayList<>();

    public List<Domain> getDomains() {
        return domains;
    }

    public void setDomains(List<Domain> domains) {
        this.domains = domains;
    }
}
