/*
 * Describes how one report is defined and shown: its identity, chart type, theme and config,
 * measure, sort, filter, displayed fields, grid and render settings, and which dimensions (date,
 * pipeline, team, user) it is broken down by. Fields are set independently and kept by reference,
 * with no checks between them. A maintainer must keep related fields consistent, such as a
 * dimension flag and its value list. Only id, name, chartType, chartTheme and gridType start
 * non-null, so every other object field must be null-checked by readers until set.
 */
package com.zalbezo.salesmate.webservices.models;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public class ReportDetail implements Serializable{

    /**
     * These defaults mean a fresh instance reads as an empty string or NONE rather than null. A
     * setter given null overwrites the default, so the guarantee lasts only until then.
     */
    private String id = "";
    private String name = "";
    private ChartType chartType = ChartType.NONE;
    private String chartTheme = "";
    /**
     * The JSON objects here are held as given. Nothing reads their keys in this class, so their
     * layout is fixed only by the code that builds and consumes them.
     */
    private JsonObject chartConfig;
    private String measureBy;
    private JsonObject sortBy;
    private String description;
    private JsonObject filter;
    /**
     * The lists are stored by reference and start null. An empty list and a missing list can
     * therefore mean different things to a reader, and neither is normalised here.
     */
    private List<String> displaying;
    private JsonObject displayOptions;
    private String gridType = "";
    private List<String> fieldsToQuery;
    private String renderAs;
    /**
     * Booleans start false, so a report counts as not custom and without any dimension until a
     * setter says otherwise.
     */
    private boolean customReport;
    /**
     * Holds the chosen date breakdown. Nothing ties it to dateDimension, so the flag can be true
     * while this is still null, or the reverse.
     */
    private DateDimensionValue dateDimensionValue;
    /**
     * The dimension flags and the three value lists further down are independent fields. Setting a
     * flag does not create or clear its list, and setting a list does not raise its flag.
     */
    private boolean dateDimension;
    private boolean pipelineDimension;
    private boolean teamDimension;
    private boolean userDimension;
    /**
     * Parallel to pipelineDimension, teamDimension and userDimension in turn. Each list starts
     * null and is kept as the caller's reference.
     */
    private List<String> pipelineDimensionValueList;
    private List<String> teamDimensionValueList;
    private List<String> userDimensionValueList;
    /**
     * Free text with no default. Any mapping from this string to a screen element happens outside
     * this class.
     */
    private String uiComponent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public String getChartTheme() {
        return chartTheme;
    }

    public void setChartTheme(String chartTheme) {
        this.chartTheme = chartTheme;
    }

    public JsonObject getChartConfig() {
        return chartConfig;
    }

    public void setChartConfig(JsonObject chartConfig) {
        this.chartConfig = chartConfig;
    }

    public String getMeasureBy() {
        return measureBy;
    }

    public void setMeasureBy(String measureBy) {
        this.measureBy = measureBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonObject getSortBy() {
        return sortBy;
    }

    public void setSortBy(JsonObject sortBy) {
        this.sortBy = sortBy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JsonObject getFilter() {
        return filter;
    }

    public void setFilter(JsonObject filter) {
        this.filter = filter;
    }

    public List<String> getDisplaying() {
        return displaying;
    }

    public void setDisplaying(List<String> displaying) {
        this.displaying = displaying;
    }

    public JsonObject getDisplayOptions() {
        return displayOptions;
    }

    public void setDisplayOptions(JsonObject displayOptions) {
        this.displayOptions = displayOptions;
    }

    public String getGridType() {
        return gridType;
    }

    public void setGridType(String gridType) {
        this.gridType = gridType;
    }

    public List<String> getFieldsToQuery() {
        return fieldsToQuery;
    }

    public void setFieldsToQuery(List<String> fieldsToQuery) {
        this.fieldsToQuery = fieldsToQuery;
    }

    public String getRenderAs() {
        return renderAs;
    }

    public void setRenderAs(String renderAs) {
        this.renderAs = renderAs;
    }

    public boolean isCustomReport() {
        return customReport;
    }

    public void setCustomReport(boolean customReport) {
        this.customReport = customReport;
    }

    public DateDimensionValue getDateDimensionValue() {
        return dateDimensionValue;
    }

    public void setDateDimensionValue(DateDimensionValue dateDimensionValue) {
        this.dateDimensionValue = dateDimensionValue;
    }

    public boolean isDateDimension() {
        return dateDimension;
    }

    public void setDateDimension(boolean dateDimension) {
        this.dateDimension = dateDimension;
    }

    public boolean isPipelineDimension() {
        return pipelineDimension;
    }

    public void setPipelineDimension(boolean pipelineDimension) {
        this.pipelineDimension = pipelineDimension;
    }

    public boolean isTeamDimension() {
        return teamDimension;
    }

    public void setTeamDimension(boolean teamDimension) {
        this.teamDimension = teamDimension;
    }

    public boolean isUserDimension() {
        return userDimension;
    }

    public void setUserDimension(boolean userDimension) {
        this.userDimension = userDimension;
    }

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

    public String getUiComponent() {
        return uiComponent;
    }

    public void setUiComponent(String uiComponent) {
        this.uiComponent = uiComponent;
    }
}
