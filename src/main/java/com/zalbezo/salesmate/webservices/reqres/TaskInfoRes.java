/*
 * Holds a record's form field definitions and values keyed by string, primary contact and company
 * field maps, optional company, deal, recurrence and call links, and creation coordinates and
 * address, on a BaseRes. The constructor gives each of the four maps an empty LinkedHashMap, so
 * they are not null unless a setter passes null, and they iterate in insertion order. Setters only
 * assign and getters return the held objects themselves, so a caller that edits a returned map
 * edits this response.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.AssociateCallObj;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Recurrence;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TaskInfoRes extends BaseRes {

    /**
     * Null until set; no default is given here, unlike the company strings below.
     */
    private String deletedAt;

    /**
     * A Boolean wrapper, so it is null when unset; isDeleted() returns it boxed, and using the
     * result directly in a condition throws NullPointerException before a value is set.
     */
    private Boolean isDeleted;
    /**
     * Both form maps are keyed by string; the constructor fills them with empty LinkedHashMaps.
     */
    private Map<String, FormField> formFieldMap;
    private Map<String, ValueField> formValueFieldMap;
    /**
     * Company strings default to empty, so a response without company data yields an empty string
     * rather than null for each.
     */
    private String companyId = "";
    private String companyName = "";
    private String companyWebsite = "";
    private String companyImagePath = "";
    private Deal deal;
    /**
     * The two primary field maps map string to string and also start as empty LinkedHashMaps from
     * the constructor.
     */
    private Map<String, String> primaryContactFieldMap;
    private Map<String, String> primaryCompanyFieldMap;
    /**
     * Holds an Integer and String pair; it stays null until set, so callers check for null before
     * reading key or value.
     */
    private AbstractMap.SimpleEntry<Integer, String> associatedCall;
    private boolean calenderInvite;
    /**
     * Primitive doubles default to 0.0, so an unset location reads as 0.0, 0.0 and can't be told
     * apart from that point by value alone.
     */
    private double createdLatitude;
    private double createdLongitude;
    private String createdAddress = "";
    private Recurrence recurrence;
    private AssociateCallObj associateCallObj;


    /**
     * LinkedHashMap is used so iteration follows insertion order: putting key b then key a returns
     * b first, which a plain HashMap does not promise.
     */
    public TaskInfoRes() {
        formValueFieldMap = new LinkedHashMap<>();
        formFieldMap = new LinkedHashMap<>();
        primaryContactFieldMap = new LinkedHashMap<>();
        primaryCompanyFieldMap = new LinkedHashMap<>();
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

    public Map<String, FormField> getFormFieldMap() {
        return formFieldMap;
    }

    public void setFormFieldMap(Map<String, FormField> formFieldMap) {
        this.formFieldMap = formFieldMap;
    }

    public boolean isCalenderInvite() {
        return calenderInvite;
    }

    public void setCalenderInvite(boolean calenderInvite) {
        this.calenderInvite = calenderInvite;
    }

    public Map<String, ValueField> getFormValueFieldMap() {
        return formValueFieldMap;
    }

    public void setFormValueFieldMap(Map<String, ValueField> formValueFieldMap) {
        this.formValueFieldMap = formValueFieldMap;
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

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public Map<String, String> getPrimaryContactFieldMap() {
        return primaryContactFieldMap;
    }

    public void setPrimaryContactFieldMap(Map<String, String> primaryContactFieldMap) {
        this.primaryContactFieldMap = primaryContactFieldMap;
    }

    public AbstractMap.SimpleEntry<Integer, String> getAssociatedCall() {
        return associatedCall;
    }

    public void setAssociatedCall(AbstractMap.SimpleEntry<Integer, String> associatedCall) {
        this.associatedCall = associatedCall;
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

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    public AssociateCallObj getAssociateCallObj() {
        return associateCallObj;
    }

    public void setAssociateCallObj(AssociateCallObj associateCallObj) {
        this.associateCallObj = associateCallObj;
    }
}
