/*
 * Describes one field by its display and internal names, a length, a sort order and a data type.
 * The values are only written, through setters.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;

import java.io.Serializable;

public class Field implements Serializable {

    private String displayName;
    private String fieldName;
    /**
     * This is a primitive int, so it is 0 until set.
     */
    private int length;
    private SortOrder sortOrder;
    private FieldDataType type;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setType(FieldDataType type) {
        this.type = type;
    }
}
