/*
 * Holds the description of one form field: its names, data type, length and decimal limits,
 * required and read-only flags, grouping and ordering, and links to an option set and a value
 * field. Values are read and written through plain getters and setters. An instance initializer
 * gives most strings an empty value and sets the data type to TEXT before any setter runs. The
 * class is Serializable and overrides clone to copy field by field, for callers in the same
 * package or in subclasses.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;

import java.io.Serializable;

public class FormField implements Serializable, Cloneable {
    private String id;
    private String fieldName;
    private String displayName;
    private String description;
    /**
     * Defaults to FieldDataType.TEXT in the initializer, so getDataType returns a value even
     * before setDataType is called.
     */
    private FieldDataType dataType;
    private int maxLength;
    private int decimalPlaces;
    private String roundingOptions;
    private boolean isRequired;
    private boolean isReadOnly;
    /**
     * Not set in the initializer, so it stays null until setFieldOptions is called, and callers
     * reading it must allow for null.
     */
    private FieldOption fieldOptions;
    private String groupName;
    private ValueField valueField;
    private int sortOrder;
    private int groupSortOrder;
    private String imagePath;
    private boolean isSystem;
    private String moduleId;
    private boolean showInLayout;

    public boolean isShowInLayout() {
        return showInLayout;
    }

    public void setShowInLayout(boolean showInLayout) {
        this.showInLayout = showInLayout;
    }

    /**
     * Starts false through the initializer below, and setCanEditValue is the only shown code that
     * changes it.
     */
    private boolean canEditValue;

    public boolean isCanEditValue () {
        return canEditValue;
    }

    public void setCanEditValue (boolean editValue) {
        canEditValue = editValue;
    }


    {
        // Runs before the implicit constructor, so every new FormField starts with non-null
        // strings, TEXT as its data type and sort orders of 0. fieldOptions and showInLayout are
        // not set here and keep their Java defaults, null and false.
        this.id = "";
        this.fieldName = "";
        this.displayName = "";
        this.description = "";
        this.dataType = FieldDataType.TEXT;
        // Length and decimal places start at -1 rather than 0, so an unset value can be told apart
        // from an explicit zero set later.
        this.maxLength = -1;
        this.decimalPlaces = -1;
        this.roundingOptions = "";
        this.isRequired = false;
        this.isReadOnly = false;
        this.groupName = "";
        this.valueField = null;
        this.sortOrder = 0;
        this.groupSortOrder=0;
        this.imagePath="";
        this.isSystem=false;
        this.moduleId="";
        this.canEditValue = false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FieldDataType getDataType() {
        return dataType;
    }

    public void setDataType(FieldDataType dataType) {
        this.dataType = dataType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getRoundingOptions() {
        return roundingOptions;
    }

    public void setRoundingOptions(String roundingOptions) {
        this.roundingOptions = roundingOptions;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setIsReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public FieldOption getFieldOptions() {
        return fieldOptions;
    }

    public void setFieldOptions(FieldOption fieldOptions) {
        this.fieldOptions = fieldOptions;
    }

    public ValueField getValueField() {
        return valueField;
    }

    public void setValueField(ValueField valueField) {
        this.valueField = valueField;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Returns a shallow copy. super.clone() already copies every field, including groupSortOrder,
     * imagePath, isSystem, moduleId, showInLayout and canEditValue. The setter calls below assign
     * the original's values again, so reference fields such as fieldOptions and valueField point
     * to the same objects in both instances.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone requires the class to implement Cloneable, which FormField does, so
        // CloneNotSupportedException is not raised here for this class.
        FormField formField= (FormField) super.clone();
        formField.setId(getId());
        formField.setFieldName(getFieldName());
        formField.setDescription(getDescription());
        formField.setDataType(getDataType());
        formField.setMaxLength(getMaxLength());
        formField.setDecimalPlaces(getDecimalPlaces());
        formField.setRoundingOptions(getRoundingOptions());
        formField.setIsRequired(isRequired());
        formField.setFieldOptions(getFieldOptions());
        formField.setIsReadOnly(isReadOnly());
        formField.setGroupName(getGroupName());
        formField.setSortOrder(getSortOrder());
        formField.setDisplayName(getDisplayName());
        formField.setFieldOptions(getFieldOptions());
        formField.setValueField(getValueField());
        return formField;
    }

    public void setGroupSortOrder(int groupSortOrder) {
        this.groupSortOrder = groupSortOrder;
    }

    public int getGroupSortOrder() {
        return groupSortOrder;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
