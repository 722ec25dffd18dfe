/*
 * Holds one row of a global search result list. The row carries display text (title, heading,
 * company, designation, website), an image path, ids for the record and its module, a
 * recent-search string, and two enum tags that classify it. All fields are plain getter and setter
 * pairs with no checks. The only initial value that is not a default is the record type, which
 * starts as NORMAL.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class GlobalSearchResult implements Serializable {

    private String activityType;
    private String companyName;
    private String designation;
    /**
     * Starts as GlobalSearchRecordType.NORMAL rather than null, so code that reads it before any
     * setter sees NORMAL. Passing null to the setter removes that guarantee.
     */
    private GlobalSearchRecordType globalSearchRecordType = GlobalSearchRecordType.NORMAL;
    private String headingTitle;
    /**
     * id and objectId are separate fields, and nothing here ties one to the other.
     */
    private String id;
    private String imagePath;
    private String moduleName;
    private String objectId;
    private String recentSearch;
    /**
     * Unlike the record type, the result type has no initializer and stays null until
     * setSearchResultType is called.
     */
    private GlobalSearchResultType searchResultType;
    private String title;
    private String website;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public GlobalSearchRecordType getGlobalSearchRecordType() {
        return globalSearchRecordType;
    }

    public void setGlobalSearchRecordType(GlobalSearchRecordType globalSearchRecordType) {
        this.globalSearchRecordType = globalSearchRecordType;
    }

    public String getHeadingTitle() {
        return headingTitle;
    }

    public void setHeadingTitle(String headingTitle) {
        this.headingTitle = headingTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getRecentSearch() {
        return recentSearch;
    }

    public void setRecentSearch(String recentSearch) {
        this.recentSearch = recentSearch;
    }

    public GlobalSearchResultType getSearchResultType() {
        return searchResultType;
    }

    public void setSearchResultType(GlobalSearchResultType searchResultType) {
        this.searchResultType = searchResultType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
