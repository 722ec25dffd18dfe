/*
 * Holds the MapDependency entries for a field's options; the list starts empty, and
 * setMapDependencyList stores the given reference, which may be null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldOptionMapDependency implements Serializable {

    private List<MapDependency> mapDependencyList = new ArrayList<>();

    public List<MapDependency> getMapDependencyList() {
        return mapDependencyList;
    }

    public void setMapDependencyList(List<MapDependency> mapDependencyList) {
        this.mapDependencyList = mapDependencyList;
    }
}
