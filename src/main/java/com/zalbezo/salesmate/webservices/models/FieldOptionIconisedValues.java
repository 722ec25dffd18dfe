/*
 * Holds the choices of an iconised select both as an ordered list and as a map keyed by string.
 * Both start empty, and the plain setters replace them with the given references.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldOptionIconisedValues implements Serializable {

    private List<IconisedValue> iconisedValueList = new ArrayList<>();
    /**
     * The list and the map are stored separately, and no setter keeps one in step with the other,
     * so a caller that changes one must update the other to keep them matching.
     */
    private Map<String, IconisedValue> iconisedValueMap = new HashMap<>();

    public List<IconisedValue> getIconisedValueList() {
        return iconisedValueList;
    }

    public void setIconisedValueList(List<IconisedValue> iconisedValueList) {
        this.iconisedValueList = iconisedValueList;
    }

    public Map<String, IconisedValue> getIconisedValueMap() {
        return iconisedValueMap;
    }

    public void setIconisedValueMap(Map<String, IconisedValue> iconisedValueMap) {
        this.iconisedValueMap = iconisedValueMap;
    }
}
