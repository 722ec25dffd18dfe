/*
 * Holds the details of one company record returned as a response: current and creation
 * coordinates, the creation address, an image path, the deletion state, and keyed maps of form
 * values and form field definitions. Accessors read or replace fields directly, and only
 * getFormFieldMapToList builds a new object, a list of the field definitions.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompanyInfoRes extends BaseRes {

    private double latitude = 0;
    private double longitude = 0;
    private String deletedAt;
    /**
     * Both form maps are LinkedHashMap, so they iterate in insertion order.
     */
    private Map<String, ValueField> formValueFieldMap=new LinkedHashMap<>();
    private Map<String, FormField> formFieldMap=new LinkedHashMap<>();
    private String imagePath = "";

    /**
     * Boxed and defaulted to false; setDeleted can still store null, which isDeleted then returns
     * unchanged.
     */
    private Boolean isDeleted=false;
    /**
     * No initializer, so both creation coordinates read 0.0 until set.
     */
    private double createdLatitude;
    private double createdLongitude;
    private String createdAddress = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public Map<String, ValueField> getFormValueFieldMap() {
        return formValueFieldMap;
    }

    public void setFormValueFieldMap(Map<String, ValueField> formValueFieldMap) {
        this.formValueFieldMap = formValueFieldMap;
    }

    /**
     * Copies the values into a new list in the map's iteration order; the list can change without
     * touching the map, though the FormField objects are shared.
     */
    public List<FormField> getFormFieldMapToList() {
        return new ArrayList<>(formFieldMap.values());
    }

    public Map<String, FormField> getFormFieldMap() {
        return formFieldMap;
    }

    /**
     * Stores the given map itself, not a copy; a null map makes getFormFieldMapToList throw
     * NullPointerException.
     */
    public void setFormFieldMap(Map<String, FormField> formFieldMap) {
        this.formFieldMap = formFieldMap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public double getCreatedLatitude() {
        return createdLatitude;
    }

    public void setCreatedLatitude(double createdLatitude) {
        this.createdLatitude = createdLatitude;
    }

    public double getCreatedLongitude() {
        return createdLongitude;
    }

    public void setCreatedLongitude(double createdLongitude) {
        this.createdLongitude = createdLongitude;
    }

    public String getCreatedAddress() {
        return createdAddress;
    }

    public void setCreatedAddress(String createdAddress) {
        this.createdAddress = createdAddress;
    }
}
