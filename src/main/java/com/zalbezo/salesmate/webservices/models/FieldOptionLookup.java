/*
 * Describes how a field fetches its options: a url with a query parameter, a key, a lookup type, a
 * photo and a related label, plus title and description as lists of strings.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.List;

public class FieldOptionLookup implements Serializable {

    /**
     * Both lists have no initializer, so they stay null until set and readers must check for null.
     */
    private List<String> desc;
    private String key;
    private LookupType lookupType;
    private String photo;
    /**
     * The query parameter is kept apart from url, and nothing here joins the two into one address.
     */
    private String queryParam;
    private List<String> title;
    private String url;
    private String relatedLabel;

    public List<String> getDesc() {
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }

    public List<String> getTitle() {
        return title;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRelatedLabel(String relatedLabel) {
        this.relatedLabel = relatedLabel;
    }
}
