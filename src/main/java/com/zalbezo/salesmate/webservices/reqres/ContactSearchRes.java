/*
 * Pairs the matching contacts with a list of Field entries. Both lists start empty, and each
 * setter replaces its list with the caller's own instance rather than merging into it.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.models.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts matching a search, with the fields that were returned.
 */
public class ContactSearchRes extends BaseRes {
    private List<Contact> dataList = new ArrayList<>();
    /**
     * Kept apart from dataList; nothing here links a Field to a value inside a Contact.
     */
    private List<Field> fieldList = new ArrayList<>();

    public List<Contact> getDataList() {
        return dataList;
    }

    public void setDataList(List<Contact> dataList) {
        this.dataList = dataList;
    }

    public List<Field> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<Field> fieldList) {
        this.fieldList = fieldList;
    }
}
