/*
 * Carries one report's result as Gson JSON trees plus strings: a data array, category labels,
 * comparison percentages, previous-period data, stages, a date range, a frequency and a free-form
 * extra object. The class only stores what it is given and never inspects the arrays, so the code
 * that fills an instance and the code that draws from it must agree on each array's element shape.
 */
package com.zalbezo.salesmate.webservices.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class ReportData implements Serializable {

    /**
     * Setters keep the caller's array reference rather than a copy, so a later change to that
     * array also shows through the getter.
     */
    private JsonArray data;
    private JsonArray categories;
    private JsonArray dataComparisonPercentage;
    private JsonArray dataPreviousPeriod;
    private JsonArray stages;
    /**
     * The date range and the frequency stay raw strings; no format is enforced or parsed here.
     */
    private String fromDate;
    private String toDate;
    private String frequency;
    /**
     * An open-ended JSON object: any keys the producer adds pass through unchanged, and it is null
     * until set.
     */
    private JsonObject extraInfo;

    public JsonArray getData() {
        return data;
    }

    public void setData(JsonArray data) {
        this.data = data;
    }

    public JsonArray getCategories() {
        return categories;
    }

    public void setCategories(JsonArray categories) {
        this.categories = categories;
    }

    public JsonArray getDataComparisonPercentage() {
        return dataComparisonPercentage;
    }

    public void setDataComparisonPercentage(JsonArray dataComparisonPercentage) {
        this.dataComparisonPercentage = dataComparisonPercentage;
    }

    public JsonArray getDataPreviousPeriod() {
        return dataPreviousPeriod;
    }

    public void setDataPreviousPeriod(JsonArray dataPreviousPeriod) {
        this.dataPreviousPeriod = dataPreviousPeriod;
    }

    public JsonArray getStages() {
        return stages;
    }

    public void setStages(JsonArray stages) {
        this.stages = stages;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public JsonObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JsonObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
