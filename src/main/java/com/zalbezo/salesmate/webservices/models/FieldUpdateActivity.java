/*
 * Records one field change: which field, its display and internal names, the old and new values,
 * the data type, an event type and the log date and time.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;

import java.io.Serializable;

public class FieldUpdateActivity implements Serializable {

    private FieldDataType dataType;
    private String field;
    private String fieldName;
    /**
     * Both values are strings whatever dataType says, so a numeric change is kept as text, such as
     * "5" to "7".
     */
    private String newValue;
    private String oldValue;
    private ChangeLogEventType eventType;
    /**
     * Date and time are kept as two separate strings, and nothing here combines them.
     */
    private String logDate;
    private String logTime;

    public FieldDataType getDataType() {
        return dataType;
    }

    public void setDataType(FieldDataType dataType) {
        this.dataType = dataType;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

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

    public void setEventType(ChangeLogEventType eventType) {
        this.eventType = eventType;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
}
