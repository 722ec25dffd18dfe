/*
 * Pairs a raw value in data with display text (displayField, displayValue), so one email or phone
 * entry can be both stored and shown. The company and contact lookup classes keep lists of it.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    private String data;
    private String displayField;
    private String displayValue;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDisplayField() {
        return displayField;
    }

    public void setDisplayField(String displayField) {
        this.displayField = displayField;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}
