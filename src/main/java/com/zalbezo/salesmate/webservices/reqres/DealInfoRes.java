/*
 * Holds the details of one deal record returned as a response: the deletion state, form field
 * definitions and values, the linked company, primary contact and company field maps, insight
 * data, associated products, followers, teammates, participant contacts and the creation location.
 * Every accessor reads or replaces one field directly with no copying or cross-checks, so the
 * caller decides what each collection holds.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Follower;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.SmartInsightDeal;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DealInfoRes extends BaseRes {

    private String deletedAt;
    /**
     * Unlike the collection fields, this has no initializer, so isDeleted returns null until
     * setDeleted runs, and unboxing that result into a boolean throws NullPointerException.
     */
    private Boolean isDeleted;
    /**
     * Field definitions are held both as this list and as formFieldMap; the two are set separately
     * and nothing here keeps them in step.
     */
    private List<FormField> formFieldList= new ArrayList<>();
    /**
     * Both form maps are LinkedHashMap, so iterating them follows insertion order.
     */
    private Map<String, ValueField> formValueFieldMap =new LinkedHashMap<>();
    private Map<String, FormField> formFieldMap =new LinkedHashMap<>();
    /**
     * Company details default to empty strings, not null, so callers can read them before any
     * setter runs.
     */
    private String companyId = "";
    private String companyName = "";
    private String companyWebsite = "";
    private String companyImagePath = "";
    /**
     * Ordered string-to-string maps for the primary contact and the primary company; both start
     * empty.
     */
    private Map<String,String> primaryContactFieldMap=new LinkedHashMap <>();
    private Map<String,String> primaryCompanyFieldMap=new LinkedHashMap<>();
    /**
     * No initializer, so getSmartInsightDeal returns null until set.
     */
    private SmartInsightDeal smartInsightDeal;
    /**
     * Each list from here on starts empty, and its setter stores the given list itself, so passing
     * null makes the matching getter return null.
     */
    private List<String> associatedProducts=new ArrayList<>();
    private List<Follower> followerList=new ArrayList<>();
    private List<Teammate> teammateList=new ArrayList<>();
    private List<ParticipantContact> participantContactList=new ArrayList<>();


    /**
     * Creation coordinates read 0.0 until set, while createdAddress starts as an empty string.
     */
    private double createdLatitude;
    private double createdLongitude;
    private String createdAddress = "";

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

    public List<FormField> getFormFieldList() {
        return formFieldList;
    }

    public void setFormFieldList(List<FormField> formFieldList) {
        this.formFieldList = formFieldList;
    }

    public Map<String, ValueField> getFormValueFieldMap() {
        return formValueFieldMap;
    }

    public void setFormValueFieldMap(Map<String, ValueField> formValueFieldMap) {
        this.formValueFieldMap = formValueFieldMap;
    }

    public Map<String, FormField> getFormFieldMap() {
        return formFieldMap;
    }

    /**
     * Replaces only the map reference; formFieldList is left as it was.
     */
    public void setFormFieldMap(Map<String, FormField> formFieldMap) {
        this.formFieldMap = formFieldMap;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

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

    public Map<String, String> getPrimaryContactFieldMap() {
        return primaryContactFieldMap;
    }

    public void setPrimaryContactFieldMap(Map<String, String> primaryContactFieldMap) {
        this.primaryContactFieldMap = primaryContactFieldMap;
    }

    public SmartInsightDeal getSmartInsightDeal() {
        return smartInsightDeal;
    }

    public void setSmartInsightDeal(SmartInsightDeal smartInsightDeal) {
        this.smartInsightDeal = smartInsightDeal;
    }

    public List<String> getAssociatedProducts() {
        return associatedProducts;
    }

    public void setAssociatedProducts(List<String> associatedProducts) {
        this.associatedProducts = associatedProducts;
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

    public List<Follower> getFollowerList() {
        return followerList;
    }

    public void setFollowerList(List<Follower> followerList) {
        this.followerList = followerList;
    }

    public List<Teammate> getTeammateList() {
        return teammateList;
    }

    public void setTeammateList(List<Teammate> teammateList) {
        this.teammateList = teammateList;
    }

    public List<ParticipantContact> getParticipantContactList() {
        return participantContactList;
    }

    public void setParticipantContactList(List<ParticipantContact> participantContactList) {
        this.participantContactList = participantContactList;
    }
}
