/*
 * Holds form field definitions in four groups named contact, company, activity and deal, with each
 * group kept both as a list and as a map keyed by string. There are two parallel sets. The getters
 * of the plain set return a deep copy made by deepClone through Java serialization, while the
 * getters of the All set return the stored collection itself. The setters of both sets store the
 * given reference without copying it. Nothing keeps a list in step with its map, or a plain
 * collection in step with its All counterpart.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FormField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditableFieldRes extends BaseRes {

    /**
     * Starts out empty. Because getContactFieldList returns a fresh copy, a caller can add to or
     * remove from the result without changing this field.
     */
    private List<FormField> contactFieldList = new ArrayList<FormField>();
    private Map<String, FormField> contactFieldMap = new HashMap<>();

    private List<FormField> companyFieldList = new ArrayList<FormField>();
    private Map<String, FormField> companyFieldMap = new HashMap<>();

    private List<FormField> activityFieldList = new ArrayList<FormField>();
    private Map<String, FormField> activityFieldMap = new HashMap<>();

    private List<FormField> dealFieldList = new ArrayList<FormField>();
    private Map<String, FormField> dealFieldMap = new HashMap<>();


    /**
     * The All collections start out empty and are returned by reference, so a caller's edits to a
     * returned list or map change this object directly.
     */
    private List<FormField> contactFieldListAll = new ArrayList<>();
    private Map<String, FormField> contactFieldMapAll = new HashMap<>();

    private List<FormField> companyFieldListAll = new ArrayList<>();
    private Map<String, FormField> companyFieldMapAll = new HashMap<>();

    private List<FormField> activityFieldListAll = new ArrayList<>();
    private Map<String, FormField> activityFieldMapAll = new HashMap<>();

    private List<FormField> dealFieldListAll = new ArrayList<>();
    private Map<String, FormField> dealFieldMapAll = new HashMap<>();


    /**
     * Each call serializes and then deserializes the whole list. The cost therefore grows with the
     * list size, and two calls return two distinct list objects.
     */
    public List<FormField> getContactFieldList() {
        return deepClone(contactFieldList);
    }

    /**
     * Stores the caller's list itself, so changes the caller makes later appear in the next copy.
     * If null is stored, deepClone(null) writes and reads back null, and the getter returns null.
     */
    public void setContactFieldList(List<FormField> contactFieldList) {
        this.contactFieldList = contactFieldList;
    }

    /**
     * Returns a copy of the map whose entries are rebuilt by deserialization rather than taken
     * from the stored map.
     */
    public Map<String, FormField> getContactFieldMap() {
        return deepClone(contactFieldMap);
    }

    public void setContactFieldMap(Map<String, FormField> contactFieldMap) {
        this.contactFieldMap = contactFieldMap;
    }

    public List<FormField> getCompanyFieldList() {
        return deepClone(companyFieldList);
    }

    public void setCompanyFieldList(List<FormField> companyFieldList) {
        this.companyFieldList = companyFieldList;
    }

    public Map<String, FormField> getCompanyFieldMap() {
        return deepClone(companyFieldMap);
    }

    public void setCompanyFieldMap(Map<String, FormField> companyFieldMap) {
        this.companyFieldMap = companyFieldMap;
    }

    public List<FormField> getActivityFieldList() {
        return deepClone(activityFieldList);
    }

    public void setActivityFieldList(List<FormField> activityFieldList) {
        this.activityFieldList = activityFieldList;
    }

    public Map<String, FormField> getActivityFieldMap() {
        return deepClone(activityFieldMap);
    }

    public void setActivityFieldMap(Map<String, FormField> activityFieldMap) {
        this.activityFieldMap = activityFieldMap;
    }

    public List<FormField> getDealFieldList() {
        return deepClone(dealFieldList);
    }

    public void setDealFieldList(List<FormField> dealFieldList) {
        this.dealFieldList = dealFieldList;
    }

    public Map<String, FormField> getDealFieldMap() {
        return deepClone(dealFieldMap);
    }

    public void setDealFieldMap(Map<String, FormField> dealFieldMap) {
        this.dealFieldMap = dealFieldMap;
    }

    // Copies through Java serialization; returns null if that fails.
    public <T> T deepClone(T o) {
        // Writes o and every object it references into an in-memory byte array. Every one of those
        // objects must be Serializable; otherwise writeObject throws NotSerializableException,
        // which is an IOException, and the method returns null.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(o);

            // Reading back the bytes that were just written builds a new object graph, and that is
            // what separates the copy from the stored collection.
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Because of erasure the cast to T is not checked at runtime, so the returned object
            // is simply whatever type was serialized.
            return (T) ois.readObject();

        } catch (IOException | ClassNotFoundException e) {
            // A plain getter's caller cannot tell a failed copy apart from a stored null, since
            // both come back as null.
            return null;
        }
    }

    /**
     * Returns the live list, in contrast to getContactFieldList, which returns a serialized copy.
     */
    public List<FormField> getContactFieldListAll() {
        return contactFieldListAll;
    }

    /**
     * Stores the reference as given. A later call to setContactFieldList has no effect on this
     * list.
     */
    public void setContactFieldListAll(List<FormField> contactFieldListAll) {
        this.contactFieldListAll = contactFieldListAll;
    }

    public Map<String, FormField> getContactFieldMapAll() {
        return contactFieldMapAll;
    }

    public void setContactFieldMapAll(Map<String, FormField> contactFieldMapAll) {
        this.contactFieldMapAll = contactFieldMapAll;
    }

    public List<FormField> getCompanyFieldListAll() {
        return companyFieldListAll;
    }

    public void setCompanyFieldListAll(List<FormField> companyFieldListAll) {
        this.companyFieldListAll = companyFieldListAll;
    }

    public Map<String, FormField> getCompanyFieldMapAll() {
        return companyFieldMapAll;
    }

    public void setCompanyFieldMapAll(Map<String, FormField> companyFieldMapAll) {
        this.companyFieldMapAll = companyFieldMapAll;
    }

    public List<FormField> getActivityFieldListAll() {
        return activityFieldListAll;
    }

    public void setActivityFieldListAll(List<FormField> activityFieldListAll) {
        this.activityFieldListAll = activityFieldListAll;
    }

    public Map<String, FormField> getActivityFieldMapAll() {
        return activityFieldMapAll;
    }

    public void setActivityFieldMapAll(Map<String, FormField> activityFieldMapAll) {
        this.activityFieldMapAll = activityFieldMapAll;
    }

    public List<FormField> getDealFieldListAll() {
        return dealFieldListAll;
    }

    public void setDealFieldListAll(List<FormField> dealFieldListAll) {
        this.dealFieldListAll = dealFieldListAll;
    }

    public Map<String, FormField> getDealFieldMapAll() {
        return dealFieldMapAll;
    }

    public void setDealFieldMapAll(Map<String, FormField> dealFieldMapAll) {
        this.dealFieldMapAll = dealFieldMapAll;
    }
}
