/*
 * One review row: a scanned text value, the contact form field assigned to it, and whether the row
 * is checked. It is Serializable, with plain accessors for each part.
 */
package com.zalbezo.salesmate.fragments.cardscanner;

import com.zalbezo.salesmate.webservices.models.FormField;

import java.io.Serializable;

public class ScannedField implements Serializable {

    /**
     * Null means unassigned; ReviewDataFragment creates rows for extra phone numbers and other
     * texts this way.
     */
    private FormField formField = null;
    private String value;
    /**
     * Rows matched to a known contact field start selected; unassigned rows keep false.
     */
    private boolean isSelected = false;

    public FormField getFormField() {
        return formField;
    }

    public void setFormField(FormField formField) {
        this.formField = formField;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
