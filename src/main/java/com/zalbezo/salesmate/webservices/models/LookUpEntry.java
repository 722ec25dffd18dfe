/*
 * Holds one lookup choice with a description, id, photo, title, key and a map of extra string
 * pairs.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.Map;

public class LookUpEntry implements Serializable {

    private String desc;
    private String id;
    private String photo;
    private String title;
    private String key;
    /**
     * The map has no initializer, so getKeyValueMap returns null until a map is set. The setter
     * stores the caller's map itself, so later changes to it show through here.
     */
    private Map<String, String> keyValueMap;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Map<String, String> getKeyValueMap() {
        return keyValueMap;
    }

    public void setKeyValueMap(Map<String, String> keyValueMap) {
        this.keyValueMap = keyValueMap;
    }
}
