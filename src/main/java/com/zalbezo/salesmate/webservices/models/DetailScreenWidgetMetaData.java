/*
 * Holds three string settings for a detail-screen widget, a relation, a custom field name and a
 * module id, each read and written through plain accessors.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

/**
 * Declares no constructor, so Java supplies the no-argument one and every field starts as null.
 */
public class DetailScreenWidgetMetaData implements Serializable {
    private String relation;
    private String customFieldName;
    private String moduleId;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getCustomFieldName() {
        return customFieldName;
    }

    public void setCustomFieldName(String customFieldName) {
        this.customFieldName = customFieldName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
