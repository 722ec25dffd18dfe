/*
 * Records one change to a team inbox conversation field as the field's name with its old and new
 * values, all as strings. Nothing here checks that the two values differ or are non-null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TeamInboxEmailConversationFieldUpdate implements Serializable {

    private String fieldName;
    private String newValue;
    private String oldValue;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }
}
