/*
 * Serializable value entry with icon, id, value, email and a ValueFieldType flag; the static
 * create methods build one from an id and a value and leave icon, email and type null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ValueField implements Serializable {

    private String icon;
    private String id;
    private String value;
    private ValueFieldType valueFieldType;
    private String email;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueFieldType(ValueFieldType valueFieldType) {
        this.valueFieldType = valueFieldType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Delegates with an empty string id rather than null, so getId does not return null on objects
     * built this way.
     */
    public static ValueField create(String value) {
        return create("", value);
    }
    public static ValueField create(String id, String value) {
        ValueField valueField = new ValueField();
        valueField.setId(id);
        valueField.setValue(value);
        return valueField;
    }
}
