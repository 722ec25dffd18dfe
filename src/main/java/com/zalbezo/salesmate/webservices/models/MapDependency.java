/*
 * Holds a dependent field name, a list of strings and a map from string keys to string lists, all
 * reachable through plain accessors.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapDependency implements Serializable {
    private List<String> valueList;
    private HashMap<String, List<String>> valueMap;
    private String dependentFieldName;

    {
        // All three fields start non-null, so a fresh instance can be read or added to without
        // null checks. The getters return the live collections, so changes made through them alter
        // this object.
        this.valueList = new ArrayList<>();
        this.valueMap = new HashMap<>();
        this.dependentFieldName = "";
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    public HashMap<String, List<String>> getValueMap() {
        return valueMap;
    }

    public void setValueMap(HashMap<String, List<String>> valueMap) {
        this.valueMap = valueMap;
    }

    public String getDependentFieldName() {
        return dependentFieldName;
    }

    public void setDependentFieldName(String dependentFieldName) {
        this.dependentFieldName = dependentFieldName;
    }
}
