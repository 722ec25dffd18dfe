/*
 * Response on BaseRes that holds the editable company form fields twice: in a map keyed by field
 * name and in a list.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editable company form fields, keyed by field name and in server order.
 */
public class CompanyEditableFieldRes extends BaseRes {
    /**
     * The map and the list are set separately, and nothing here keeps them in step, so a field can
     * be in one and missing from the other.
     */
    private Map<String, FormField> formFieldMap = new HashMap<>();
    /**
     * The list keeps the order it was given in, while the HashMap has no order, so use the list
     * when order matters.
     */
    private List<FormField> formFieldList = new ArrayList<>();

    public Map<String, FormField> getFormFieldMap() {
        return formFieldMap;
    }

    public void setFormFieldMap(Map<String, FormField> formFieldMap) {
        this.formFieldMap = formFieldMap;
    }

    public List<FormField> getFormFieldList() {
        return formFieldList;
    }

    public void setFormFieldList(List<FormField> formFieldList) {
        this.formFieldList = formFieldList;
    }
}
