/*
 * Collects the deal details kept with an email: company and contact names, currency, title, value,
 * id and status, each set through its own setter.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class EmailDealDetails implements Serializable {

    private String companyName;
    private String contactName;
    private String currency;
    private String dealTitle;
    /**
     * This is a primitive double, so it reads 0.0 when never set rather than null.
     */
    private double dealValue;
    private String id;
    /**
     * The status is typed with the enum nested in Deal.
     */
    private Deal.DealStatus dealStatus;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public void setDealValue(double dealValue) {
        this.dealValue = dealValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDealStatus(Deal.DealStatus dealStatus) {
        this.dealStatus = dealStatus;
    }
}
