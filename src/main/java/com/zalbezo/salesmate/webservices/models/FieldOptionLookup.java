package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FieldOptionLookup implements Serializable {

    private ArrayList<String> desc;
    private String key;
    private LookupType lookupType;
    private String photo;
    private String queryParam;
    private ArrayList<String> title;
    private String url;
    private String relatedLabel;

    public ArrayList<String> getDesc() {
        return desc;
    }

    public void setDesc(ArrayList<String> desc) {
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

    public ArrayList<String> getTitle() {
        return title;
    }

    public void setTitle(ArrayList<String> title) {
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
