/*
 * Holds the details of one contact record returned as a response: form values and field
 * definitions, an image path, the deletion state, current and creation location, insight data, and
 * the linked company's id, name, website, image path and primary field map. Accessors read or
 * replace fields directly, and getFormFieldMapToList alone builds something, a new list from the
 * field-definition map's values.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.SmartInsightContact;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactInfoRes extends BaseRes {

    /**
     * Values keep insertion order through LinkedHashMap, but field definitions use HashMap, so
     * their order, and that of getFormFieldMapToList, is unspecified unless setFormFieldMap
     * supplies an ordered map.
     */
    private Map<String, ValueField> formValueFieldMap =new LinkedHashMap<>();
    private Map<String, FormField> formFieldMap =new HashMap<>();
    private String imagePath = "";
    /**
     * Boxed and defaulted to false; setDeleted can still store null, which isDeleted then returns
     * unchanged.
     */
    private Boolean isDeleted=false;
    private String deletedAt;
    private String createdAddress = "";
    /**
     * Current coordinates start at 0, and the creation coordinates also read 0.0 until set, having
     * no initializer.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Null until setSmartInsightContact runs.
     */
    private SmartInsightContact smartInsightContact;
    /**
     * Company fields default to empty strings, so unset company details read as empty strings
     * rather than null.
     */
    private String companyId = "";
    private String companyName = "";
    private String companyWebsite = "";
    private String companyImagePath = "";
    /**
     * Ordered map of primary company field values as strings, empty by default.
     */
    private Map<String,String> primaryCompanyFieldMap=new LinkedHashMap<>();
    private double createdLatitude;
    private double createdLongitude;


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    public String getCompanyImagePath() {
        return companyImagePath;
    }

    public void setCompanyImagePath(String companyImagePath) {
        this.companyImagePath = companyImagePath;
    }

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

    /**
     * Copies the map's values into a new list on each call; removing items from the list leaves
     * the map unchanged, though the FormField objects are shared. Throws NullPointerException if
     * setFormFieldMap stored null.
     */
    public List<FormField> getFormFieldMapToList() {
        return new ArrayList<>(formFieldMap.values());
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Map<String, ValueField> getFormValueFieldMap() {
        return formValueFieldMap;
    }

    public void setFormValueFieldMap(Map<String, ValueField> formValueFieldMap) {
        this.formValueFieldMap = formValueFieldMap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public Map<String, FormField> getFormFieldMap() {
        return formFieldMap;
    }

    public void setFormFieldMap(Map<String, FormField> formFieldMap) {
        this.formFieldMap = formFieldMap;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public SmartInsightContact getSmartInsightContact() {
        return smartInsightContact;
    }

    public void setSmartInsightContact(SmartInsightContact smartInsightContact) {
        this.smartInsightContact = smartInsightContact;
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

    public Map<String, String> getPrimaryCompanyFieldMap() {
        return primaryCompanyFieldMap;
    }

    public void setPrimaryCompanyFieldMap(Map<String, String> primaryCompanyFieldMap) {
        this.primaryCompanyFieldMap = primaryCompanyFieldMap;
    }
}
