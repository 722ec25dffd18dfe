package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable dashboard description holding an id, a name, a date dimension, and three string
 * lists for pipeline, team and user dimension values. The date dimension and all three lists start
 * non-null, so readers can use them before any setter runs. Setters replace the stored reference
 * instead of copying it.
 */
public class Dashboard implements Serializable {
    private String id;
    private String name;
    /**
     * DateDimensionValue must itself be Serializable for a Dashboard to serialize. The default
     * instance avoids null until it is replaced.
     */
    private DateDimensionValue dateDimensionValue = new DateDimensionValue();
    /**
     * Getters return the live list, so adding to a returned list changes this dashboard.
     */
    private List<String> pipelineDimensionValueList = new ArrayList<>();
    private List<String> teamDimensionValueList = new ArrayList<>();
    private List<String> userDimensionValueList = new ArrayList<>();

    public List<String> getPipelineDimensionValueList() {
        return pipelineDimensionValueList;
    }

    public void setPipelineDimensionValueList(List<String> pipelineDimensionValueList) {
        this.pipelineDimensionValueList = pipelineDimensionValueList;
    }

    public List<String> getTeamDimensionValueList() {
        return teamDimensionValueList;
    }

    public void setTeamDimensionValueList(List<String> teamDimensionValueList) {
        this.teamDimensionValueList = teamDimensionValueList;
    }

    public List<String> getUserDimensionValueList() {
        return userDimensionValueList;
    }

    public void setUserDimensionValueList(List<String> userDimensionValueList) {
        this.userDimensionValueList = userDimensionValueList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DateDimensionValue getDateDimensionValue() {
        return dateDimensionValue;
    }

    public void setDateDimensionValue(DateDimensionValue dateDimensionValue) {
        this.dateDimensionValue = dateDimensionValue;
    }
}
